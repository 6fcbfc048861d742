package com.galvedex.service.exceptions;

/**
 * A client address could not be mapped to a country.
 */
public class IPtoCountryException extends Exception {

    private static final long serialVersionUID = 1L;

    public IPtoCountryException(String message) {
        super(message);
    }
}
