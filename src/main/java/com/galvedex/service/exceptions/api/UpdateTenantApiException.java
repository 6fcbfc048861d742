package com.galvedex.service.exceptions.api;

/**
 * The API call failed.
 */
public class UpdateTenantApiException extends ApiException {

    private static final long serialVersionUID = 1L;

    public UpdateTenantApiException(String message) {
        super(message);
    }
}
