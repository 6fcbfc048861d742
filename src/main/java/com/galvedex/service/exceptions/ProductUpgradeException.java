package com.galvedex.service.exceptions;

/**
 * The products cannot be upgraded to their new units of measure.
 */
public class ProductUpgradeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ProductUpgradeException(String message) {
        super(message);
    }
}
