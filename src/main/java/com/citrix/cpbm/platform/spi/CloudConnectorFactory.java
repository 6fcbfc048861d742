package com.citrix.cpbm.platform.spi;

/**
 * The kinds of connectors.
 */
public interface CloudConnectorFactory {

    enum ConnectorType {
        TICKET, IP_TO_COUNTRY
    }
}
