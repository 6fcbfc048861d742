package com.galvedex.service.impl;

import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.citrix.cpbm.platform.spi.CloudConnectorFactory;
import com.galvedex.internal.service.TicketService;
import com.galvedex.service.SupportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SupportServiceImpl implements SupportService {

    @Autowired
    private ConnectorManagementService connectorManagementService;

    /**
     * @return the capability of the loaded ticket connector, or null when there is none
     */
    public TicketService.Capability getTicketCapability() {
        TicketService ticketService = (TicketService) connectorManagementService
                .getOssServiceInstancebycategory(CloudConnectorFactory.ConnectorType.TICKET);
        return ticketService == null ? null : ticketService.getCapability();
    }
}
