package com.galvedex.service.impl;

import com.galvedex.service.CloudExceptionService;
import com.galvedex.service.exceptions.CloudServiceException;

import org.springframework.stereotype.Service;

@Service
public class CloudExceptionServiceImpl implements CloudExceptionService {

    /**
     * @return the deepest cause of the exception, or the exception itself when it has none
     */
    public Throwable getMostSpecificCause(CloudServiceException exception) {
        Throwable cause = exception;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }
}
