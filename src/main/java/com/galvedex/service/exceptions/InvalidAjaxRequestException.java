package com.galvedex.service.exceptions;

/**
 * An AJAX request could not be carried out.
 */
public class InvalidAjaxRequestException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InvalidAjaxRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
