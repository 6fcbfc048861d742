package com.galvedex.service.exceptions;

/**
 * An amount has more fraction digits than its currency allows.
 */
public class CurrencyPrecisionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CurrencyPrecisionException(String message) {
        super(message);
    }
}
