package com.galvedex.internal.service;

import com.citrix.cpbm.platform.spi.BaseConnector;
import com.galvedex.service.exceptions.IPtoCountryException;
import com.galvedex.service.exceptions.InternalIPException;

/**
 * Maps a client address to its country.
 */
public interface IPtoCountryService extends BaseConnector {

    String getCountryCode(String ipAddress) throws IPtoCountryException, InternalIPException;
}
