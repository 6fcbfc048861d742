package com.galvedex.service.exceptions;

/**
 * The user may not act on the given object.
 */
public class UserAuthorizationInvalidException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UserAuthorizationInvalidException(String message) {
        super(message);
    }
}
