package com.citrix.cpbm.platform.spi;

/**
 * A connector to a service of another maker.
 */
public interface BaseConnector {
}
