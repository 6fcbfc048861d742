package com.galvedex.service.exceptions;

/**
 * A client address is private or loopback, so it maps to no country.
 */
public class InternalIPException extends Exception {

    private static final long serialVersionUID = 1L;

    public InternalIPException(String message) {
        super(message);
    }
}
