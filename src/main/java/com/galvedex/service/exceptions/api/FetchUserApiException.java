package com.galvedex.service.exceptions.api;

/**
 * The API call failed.
 */
public class FetchUserApiException extends ApiException {

    private static final long serialVersionUID = 1L;

    public FetchUserApiException(String message) {
        super(message);
    }
}
