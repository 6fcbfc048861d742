package com.galvedex.service;

import com.galvedex.service.exceptions.CloudServiceException;

/**
 * Explains cloud service failures.
 */
public interface CloudExceptionService {

    Throwable getMostSpecificCause(CloudServiceException exception);
}
