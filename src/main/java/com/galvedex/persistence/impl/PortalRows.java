package com.galvedex.persistence.impl;

import com.galvedex.model.BaseChannelBrandingConfigurations;
import com.galvedex.model.Channel;
import com.galvedex.model.CurrencyValue;
import com.galvedex.model.Profile;
import com.galvedex.model.ServiceInstance;
import com.galvedex.model.Tenant;
import com.galvedex.model.User;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * The SQL and row mappers that load users, tenants and channels from the portal database.
 */
public class PortalRows {

    public static final String CHANNEL_COLUMNS = "c.id c_id, c.uuid c_uuid, c.code c_code, c.name c_name, c.fqdn_prefix c_fqdn_prefix, "
            + "c.css c_css, c.logo c_logo, c.favicon c_favicon, c.default_locale c_default_locale, c.unpublished_css c_unpublished_css, "
            + "c.unpublished_logo c_unpublished_logo, c.unpublished_favicon c_unpublished_favicon, "
            + "c.unpublished_default_locale c_unpublished_default_locale";

    /** The columns of a tenant with its owner and channel, read by {@link #TENANT}. */
    private static final String TENANT_COLUMNS = "t.id t_id, t.uuid t_uuid, t.param t_param, t.account_id t_account_id, "
            + "t.name t_name, t.state t_state, t.currency_code t_currency_code, o.id o_id, o.username o_username, o.param o_param, "
            + CHANNEL_COLUMNS;

    private static final String TENANT_JOINS = " LEFT JOIN channels c ON c.id = t.channel_id LEFT JOIN users o ON o.id = t.owner_id";

    public static final String TENANT_SELECT = "SELECT " + TENANT_COLUMNS + " FROM tenants t" + TENANT_JOINS;

    public static final String USER_SELECT = "SELECT u.id, u.username, u.password, u.param, u.enabled, u.locked, u.time_zone, "
            + "u.accepted_cookies, u.api_key, u.secret_key, u.country_code, u.phone, p.id p_id, p.operations p_operations, "
            + TENANT_COLUMNS + " FROM users u JOIN profiles p ON p.id = u.profile_id "
            + "JOIN tenants t ON t.id = u.tenant_id" + TENANT_JOINS;

    public static final String AUTHORITIES_SELECT = "SELECT authority FROM profile_authorities WHERE profile_id = ? ORDER BY authority";

    private PortalRows() {
    }

    public static final RowMapper<Channel> CHANNEL = new RowMapper<Channel>() {
        public Channel mapRow(ResultSet rs, int rowNum) throws SQLException {
            return channel(rs);
        }
    };

    public static final RowMapper<Tenant> TENANT = new RowMapper<Tenant>() {
        public Tenant mapRow(ResultSet rs, int rowNum) throws SQLException {
            return tenant(rs);
        }
    };

    public static final String SERVICE_INSTANCE_SELECT = "SELECT si.id, si.uuid, si.name, si.connector_class "
            + "FROM service_instances si";

    public static final RowMapper<ServiceInstance> SERVICE_INSTANCE = new RowMapper<ServiceInstance>() {
        public ServiceInstance mapRow(ResultSet rs, int rowNum) throws SQLException {
            ServiceInstance instance = new ServiceInstance();
            instance.setId(rs.getLong("id"));
            instance.setUuid(rs.getString("uuid"));
            instance.setName(rs.getString("name"));
            instance.setConnectorClass(rs.getString("connector_class"));
            return instance;
        }
    };

    /**
     * Maps a user row; the profile's authority names are left to the caller.
     */
    public static final RowMapper<User> USER = new RowMapper<User>() {
        public User mapRow(ResultSet rs, int rowNum) throws SQLException {
            User user = new User();
            user.setId(rs.getLong("id"));
            user.setUsername(rs.getString("username"));
            user.setPassword(rs.getString("password"));
            user.setParam(rs.getString("param"));
            user.setEnabled(rs.getBoolean("enabled"));
            user.setLocked(rs.getBoolean("locked"));
            user.setTimeZone(rs.getString("time_zone"));
            user.setAcceptedCookies(rs.getBoolean("accepted_cookies"));
            user.setApiKey(rs.getString("api_key"));
            user.setSecretKey(rs.getString("secret_key"));
            user.setCountryCode(rs.getString("country_code"));
            user.setPhoneWithoutIsdCode(rs.getString("phone"));
            Profile profile = new Profile();
            profile.setId(rs.getLong("p_id"));
            profile.setOperationsProfile(rs.getBoolean("p_operations"));
            user.setProfile(profile);
            user.setTenant(tenant(rs));
            return user;
        }
    };

    static Tenant tenant(ResultSet rs) throws SQLException {
        Tenant tenant = new Tenant();
        tenant.setId(rs.getLong("t_id"));
        tenant.setUuid(rs.getString("t_uuid"));
        tenant.setParam(rs.getString("t_param"));
        tenant.setAccountId(rs.getString("t_account_id"));
        tenant.setName(rs.getString("t_name"));
        tenant.setState(rs.getString("t_state"));
        CurrencyValue currency = new CurrencyValue();
        currency.setCurrencyCode(rs.getString("t_currency_code"));
        tenant.setCurrency(currency);
        if (rs.getObject("o_id") != null) {
            User owner = new User();
            owner.setId(rs.getLong("o_id"));
            owner.setUsername(rs.getString("o_username"));
            owner.setParam(rs.getString("o_param"));
            tenant.setOwner(owner);
        }
        if (rs.getObject("c_id") != null) {
            tenant.setSourceChannel(channel(rs));
        }
        return tenant;
    }

    static Channel channel(ResultSet rs) throws SQLException {
        Channel channel = new Channel();
        channel.setId(rs.getLong("c_id"));
        channel.setUuid(rs.getString("c_uuid"));
        channel.setCode(rs.getString("c_code"));
        channel.setName(rs.getString("c_name"));
        channel.setFqdnPrefix(rs.getString("c_fqdn_prefix"));
        channel.setChannelBrandingConfigurations(branding(rs, "c_"));
        channel.setUnPublishedChannelBrandingConfigurations(branding(rs, "c_unpublished_"));
        return channel;
    }

    private static BaseChannelBrandingConfigurations branding(ResultSet rs, String prefix) throws SQLException {
        BaseChannelBrandingConfigurations branding = new BaseChannelBrandingConfigurations();
        branding.setCssFileName(rs.getString(prefix + "css"));
        branding.setLogoImageFileName(rs.getString(prefix + "logo"));
        branding.setFavIconImageFileName(rs.getString(prefix + "favicon"));
        branding.setDefaultLocale(rs.getString(prefix + "default_locale"));
        if (branding.getCssFileName() == null && branding.getLogoImageFileName() == null && branding.getFavIconImageFileName() == null
                && branding.getDefaultLocale() == null) {
            return null;
        }
        return branding;
    }
}
