package com.galvedex.service.exceptions.api;

/**
 * The API call failed.
 */
public class ChangeTenantStateApiException extends ApiException {

    private static final long serialVersionUID = 1L;

    public ChangeTenantStateApiException(String message) {
        super(message);
    }
}
