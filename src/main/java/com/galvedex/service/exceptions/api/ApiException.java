package com.galvedex.service.exceptions.api;

/**
 * An API call failed.
 */
public class ApiException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ApiException(String message) {
        super(message);
    }
}
