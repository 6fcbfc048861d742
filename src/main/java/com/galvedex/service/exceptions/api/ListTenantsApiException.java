package com.galvedex.service.exceptions.api;

/**
 * The API call failed.
 */
public class ListTenantsApiException extends ApiException {

    private static final long serialVersionUID = 1L;

    public ListTenantsApiException(String message) {
        super(message);
    }
}
