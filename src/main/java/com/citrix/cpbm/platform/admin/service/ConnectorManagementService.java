package com.citrix.cpbm.platform.admin.service;

import com.citrix.cpbm.platform.spi.BaseConnector;
import com.citrix.cpbm.platform.spi.CloudConnectorFactory;
import com.galvedex.model.ServiceInstance;

/**
 * Loads the connectors of the configured service instances and hands them out.
 */
public interface ConnectorManagementService {

    BaseConnector getOssServiceInstancebycategory(CloudConnectorFactory.ConnectorType type);

    BaseConnector getServiceInstance(String instanceUuid);

    ServiceInstance getInstance(String instanceUuid);

    void loadConnectorsToSystem();
}
