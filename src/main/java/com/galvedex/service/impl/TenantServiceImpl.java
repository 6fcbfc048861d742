package com.galvedex.service.impl;

import com.galvedex.model.Tenant;
import com.galvedex.model.TenantChange;
import com.galvedex.model.TenantHandle;
import com.galvedex.persistence.impl.PortalRows;
import com.galvedex.service.TenantService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

/**
 * Tenants, their handles on service instances and their state changes, from the portal database.
 */
@Service
public class TenantServiceImpl implements TenantService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public Tenant get(String tenantParam) {
        List<Tenant> tenants = jdbcTemplate.query(PortalRows.TENANT_SELECT + " WHERE t.param = ?", PortalRows.TENANT, tenantParam);
        return tenants.isEmpty() ? null : tenants.get(0);
    }

    public TenantHandle getLatestTenantHandle(String tenantUuid, String serviceInstanceUuid) {
        List<TenantHandle> handles = jdbcTemplate.query("SELECT h.handle FROM tenant_handles h "
                + "JOIN tenants t ON t.id = h.tenant_id JOIN service_instances si ON si.id = h.service_instance_id "
                + "WHERE t.uuid = ? AND si.uuid = ? ORDER BY h.created_at DESC, h.id DESC LIMIT 1", new RowMapper<TenantHandle>() {
            public TenantHandle mapRow(ResultSet rs, int rowNum) throws SQLException {
                TenantHandle handle = new TenantHandle();
                handle.setHandle(rs.getString("handle"));
                return handle;
            }
        }, tenantUuid, serviceInstanceUuid);
        return handles.isEmpty() ? null : handles.get(0);
    }

    public TenantChange getMostRecentTenantStateChange(Tenant tenant) {
        List<TenantChange> changes = jdbcTemplate.query("SELECT cause FROM tenant_changes WHERE tenant_id = ? "
                + "ORDER BY created_at DESC, id DESC LIMIT 1", new RowMapper<TenantChange>() {
            public TenantChange mapRow(ResultSet rs, int rowNum) throws SQLException {
                TenantChange change = new TenantChange();
                change.setStateChangeCause(TenantChange.StateChangeCause.valueOf(rs.getString("cause")));
                return change;
            }
        }, tenant.getId());
        return changes.isEmpty() ? null : changes.get(0);
    }
}
