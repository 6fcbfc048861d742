package com.galvedex.service.exceptions;

/**
 * A cloud service failed.
 */
public class CloudServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CloudServiceException(String message) {
        super(message);
    }
}
