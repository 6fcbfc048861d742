package com.galvedex.service.impl;

import com.galvedex.model.ServiceInstance;
import com.galvedex.model.User;
import com.galvedex.persistence.UserDAO;
import com.galvedex.persistence.impl.PortalRows;
import com.galvedex.service.UserService;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Users, their authorities and the service instances their tenants have handles on, from the portal database.
 */
@Service
public class UserServiceImpl implements UserService {

    private static final String HANDLE_JOIN = " JOIN tenant_handles h ON h.service_instance_id = si.id AND h.tenant_id = ?";

    private final SecureRandom random = new SecureRandom();

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private UserDAO userDAO;

    public User getSystemUser(Handle handle) {
        return userDAO.getUserByParam("username", handle == Handle.ROOT ? "root" : "portal", false);
    }

    public boolean hasAuthority(User user, String authority) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM users u JOIN profile_authorities pa ON pa.profile_id = u.profile_id "
                + "WHERE u.id = ? AND pa.authority = ?", Integer.class, user.getId(), authority) > 0;
    }

    public User reload(User user) {
        return userDAO.getUserByParam("id", user.getId().toString(), false);
    }

    public void refresh(User user) {
        BeanUtils.copyProperties(reload(user), user);
    }

    public boolean isUserHasAnyActiveCloudService(User user) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM service_instances si" + HANDLE_JOIN
                + " WHERE si.type = 'CLOUD' AND h.active = TRUE", Integer.class, user.getTenant().getId()) > 0;
    }

    public List<ServiceInstance> getCloudServiceInstance(User user, String category) {
        return getServiceInstance(user, "CLOUD", category);
    }

    public List<ServiceInstance> getServiceInstance(User user, String type, String category) {
        List<Object> args = new ArrayList<Object>();
        args.add(user.getTenant().getId());
        args.add(type);
        String sql = PortalRows.SERVICE_INSTANCE_SELECT + " WHERE si.id IN (SELECT si.id FROM service_instances si" + HANDLE_JOIN
                + ") AND si.type = ?";
        if (category != null) {
            sql += " AND si.category = ?";
            args.add(category);
        }
        return jdbcTemplate.query(sql + " ORDER BY si.id", PortalRows.SERVICE_INSTANCE, args.toArray());
    }

    /**
     * @return every cloud service instance, mapped to whether the user's tenant has an active handle on it
     */
    public Map<ServiceInstance, Boolean> getCloudServiceInstanceStatusMap(User user) {
        List<ServiceInstance> active = jdbcTemplate.query(PortalRows.SERVICE_INSTANCE_SELECT + HANDLE_JOIN + " AND h.active = TRUE",
                PortalRows.SERVICE_INSTANCE, user.getTenant().getId());
        Map<ServiceInstance, Boolean> statusMap = new LinkedHashMap<ServiceInstance, Boolean>();
        for (ServiceInstance instance : jdbcTemplate.query(PortalRows.SERVICE_INSTANCE_SELECT + " WHERE si.type = 'CLOUD' ORDER BY si.id",
                PortalRows.SERVICE_INSTANCE)) {
            statusMap.put(instance, active.contains(instance));
        }
        return statusMap;
    }

    public String[] createApiKeyAndSecretKey() {
        return new String[] { newKey(), newKey() };
    }

    private String newKey() {
        byte[] bytes = new byte[48];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    public void updateInternalUser(User user) {
        jdbcTemplate.update("UPDATE users SET api_key = ?, secret_key = ?, enabled = ?, locked = ?, time_zone = ?, accepted_cookies = ? "
                + "WHERE id = ?", user.getApiKey(), user.getSecretKey(), user.isEnabled(), user.isLocked(), user.getTimeZone(),
                user.isAcceptedCookies(), user.getId());
    }
}
