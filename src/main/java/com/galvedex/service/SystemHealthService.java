package com.galvedex.service;

import com.galvedex.model.Health;
import com.galvedex.model.ServiceInstance;

import java.util.Date;

/**
 * Tells the health of service instances.
 */
public interface SystemHealthService {

    Health getSystemHealthStatus(Date date, ServiceInstance serviceInstance);
}
