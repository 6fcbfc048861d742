package com.galvedex.service;

import com.galvedex.model.Channel;
import com.galvedex.portal.config.Configuration;

/**
 * Finds channels and their settings.
 */
public interface ChannelService {

    Channel findByFqdnPrefix(String fqdnPrefix);

    Channel findByFqdnPrefix(String fqdnPrefix, boolean includeDeleted);

    /**
     * @return the channel's own value of the setting when it has one, else the global value
     */
    String getValue(Configuration.Names name, String channelUuid);

    Channel locateByChannelCode(String code);

    Channel getDefaultServiceProviderChannel();
}
