package com.galvedex.service.impl;

import com.galvedex.model.Health;
import com.galvedex.model.ServiceInstance;
import com.galvedex.service.SystemHealthService;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * The health of service instances, from the health notices in the portal database.
 */
@Service
public class SystemHealthServiceImpl implements SystemHealthService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * @return the status of the latest notice in force for the instance at the date, NORMAL when there is none
     */
    public Health getSystemHealthStatus(Date date, ServiceInstance serviceInstance) {
        Timestamp at = new Timestamp(date.getTime());
        List<String> statuses = jdbcTemplate.queryForList("SELECT status FROM health_notices WHERE service_instance_id = ? "
                + "AND start_time <= ? AND (end_time IS NULL OR end_time > ?) ORDER BY start_time DESC, id DESC LIMIT 1", String.class,
                serviceInstance.getId(), at, at);
        return statuses.isEmpty() ? Health.NORMAL : Health.valueOf(statuses.get(0));
    }
}
