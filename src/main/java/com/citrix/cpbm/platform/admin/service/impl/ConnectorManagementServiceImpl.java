package com.citrix.cpbm.platform.admin.service.impl;

import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.citrix.cpbm.platform.spi.BaseConnector;
import com.citrix.cpbm.platform.spi.CloudConnectorFactory;
import com.galvedex.model.ServiceInstance;
import com.galvedex.persistence.impl.PortalRows;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Creates the connector of each service instance in the portal database and hands the connectors out.
 */
@Service
public class ConnectorManagementServiceImpl implements ConnectorManagementService {

    private static Logger logger = Logger.getLogger(ConnectorManagementServiceImpl.class);

    private final Map<String, BaseConnector> connectors = new ConcurrentHashMap<String, BaseConnector>();

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private AutowireCapableBeanFactory beanFactory;

    private List<ServiceInstance> instances(String where, Object... args) {
        return jdbcTemplate.query(PortalRows.SERVICE_INSTANCE_SELECT + where + " ORDER BY si.id", PortalRows.SERVICE_INSTANCE, args);
    }

    public void loadConnectorsToSystem() {
        connectors.clear();
        for (ServiceInstance instance : instances("")) {
            try {
                BaseConnector connector = (BaseConnector) Class.forName(instance.getConnectorClass()).newInstance();
                beanFactory.autowireBean(connector);
                connectors.put(instance.getUuid(), connector);
            } catch (Exception e) {
                logger.error("Cannot load the connector of service instance " + instance.getName(), e);
            }
        }
    }

    /**
     * @return the loaded connector of the first OSS service instance of the category, or null
     */
    public BaseConnector getOssServiceInstancebycategory(CloudConnectorFactory.ConnectorType type) {
        for (ServiceInstance instance : instances(" WHERE si.type = 'OSS' AND si.category = ?", type.name())) {
            if (connectors.containsKey(instance.getUuid())) {
                return connectors.get(instance.getUuid());
            }
        }
        return null;
    }

    public BaseConnector getServiceInstance(String instanceUuid) {
        return instanceUuid == null ? null : connectors.get(instanceUuid);
    }

    public ServiceInstance getInstance(String instanceUuid) {
        List<ServiceInstance> instances = instances(" WHERE si.uuid = ?", instanceUuid);
        return instances.isEmpty() ? null : instances.get(0);
    }
}
