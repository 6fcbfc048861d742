package com.galvedex.service.exceptions;

/**
 * A subscription could not be made or changed.
 */
public class SubscriptionServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SubscriptionServiceException(String message) {
        super(message);
    }
}
