package com.galvedex.internal.service;

import com.citrix.cpbm.platform.spi.BaseConnector;

/**
 * The ticketing that a support connector offers.
 */
public interface TicketService extends BaseConnector {

    enum Capability {
        CREATE_AND_VIEW, VIEW_ONLY
    }

    Capability getCapability();
}
