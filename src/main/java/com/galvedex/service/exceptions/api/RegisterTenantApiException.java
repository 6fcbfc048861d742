package com.galvedex.service.exceptions.api;

/**
 * The API call failed.
 */
public class RegisterTenantApiException extends ApiException {

    private static final long serialVersionUID = 1L;

    public RegisterTenantApiException(String message) {
        super(message);
    }
}
