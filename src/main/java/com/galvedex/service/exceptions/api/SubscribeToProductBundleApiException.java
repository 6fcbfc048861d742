package com.galvedex.service.exceptions.api;

/**
 * The API call failed.
 */
public class SubscribeToProductBundleApiException extends ApiException {

    private static final long serialVersionUID = 1L;

    public SubscribeToProductBundleApiException(String message) {
        super(message);
    }
}
