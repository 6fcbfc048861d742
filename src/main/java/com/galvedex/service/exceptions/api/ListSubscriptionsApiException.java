package com.galvedex.service.exceptions.api;

/**
 * The API call failed.
 */
public class ListSubscriptionsApiException extends ApiException {

    private static final long serialVersionUID = 1L;

    public ListSubscriptionsApiException(String message) {
        super(message);
    }
}
