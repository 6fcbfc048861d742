package com.galvedex.service.impl;

import com.galvedex.model.Channel;
import com.galvedex.persistence.impl.PortalRows;
import com.galvedex.portal.config.Configuration;
import com.galvedex.service.ChannelService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Channels and their own settings, from the portal database.
 */
@Service
public class ChannelServiceImpl implements ChannelService {

    private static final String CHANNEL_SELECT = "SELECT " + PortalRows.CHANNEL_COLUMNS + " FROM channels c";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private Configuration config;

    private Channel findOne(String where, Object... args) {
        List<Channel> channels = jdbcTemplate.query(CHANNEL_SELECT + " WHERE " + where, PortalRows.CHANNEL, args);
        return channels.isEmpty() ? null : channels.get(0);
    }

    public Channel findByFqdnPrefix(String fqdnPrefix) {
        return findByFqdnPrefix(fqdnPrefix, false);
    }

    public Channel findByFqdnPrefix(String fqdnPrefix, boolean includeRemoved) {
        return findOne("c.fqdn_prefix = ?" + (includeRemoved ? "" : " AND c.removed = FALSE"), fqdnPrefix);
    }

    public String getValue(Configuration.Names name, String channelUuid) {
        if (channelUuid != null) {
            List<String> values = jdbcTemplate.queryForList("SELECT s.value FROM channel_settings s JOIN channels c "
                    + "ON c.id = s.channel_id WHERE c.uuid = ? AND s.name = ?", String.class, channelUuid, name.name());
            if (!values.isEmpty()) {
                return values.get(0);
            }
        }
        return config.getValue(name);
    }

    public Channel locateByChannelCode(String code) {
        return findOne("c.code = ?", code);
    }

    public Channel getDefaultServiceProviderChannel() {
        return findOne("c.is_default = TRUE");
    }
}
