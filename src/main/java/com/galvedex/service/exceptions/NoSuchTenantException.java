package com.galvedex.service.exceptions;

/**
 * No tenant has the given key.
 */
public class NoSuchTenantException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NoSuchTenantException(String message) {
        super(message);
    }
}
