package com.galvedex.service.exceptions.api;

/**
 * The API call failed.
 */
public class VerifyUserExistenceApiException extends ApiException {

    private static final long serialVersionUID = 1L;

    public VerifyUserExistenceApiException(String message) {
        super(message);
    }
}
