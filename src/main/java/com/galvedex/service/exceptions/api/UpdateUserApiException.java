package com.galvedex.service.exceptions.api;

/**
 * The API call failed.
 */
public class UpdateUserApiException extends ApiException {

    private static final long serialVersionUID = 1L;

    public UpdateUserApiException(String message) {
        super(message);
    }
}
