package com.galvedex.service.exceptions;

/**
 * No user has the given key.
 */
public class NoSuchUserException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NoSuchUserException(String message) {
        super(message);
    }
}
