package com.galvedex.internal.service.impl;

import com.galvedex.internal.service.PrivilegeService;
import com.galvedex.model.Tenant;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.acls.domain.BasePermission;
import org.springframework.security.acls.domain.GrantedAuthoritySid;
import org.springframework.security.acls.domain.ObjectIdentityImpl;
import org.springframework.security.acls.model.MutableAcl;
import org.springframework.security.acls.model.MutableAclService;
import org.springframework.security.acls.model.NotFoundException;
import org.springframework.security.acls.model.ObjectIdentity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Writes the role based ACLs of tenants through Spring Security's ACL service.
 */
@Service
public class PrivilegeServiceImpl implements PrivilegeService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private MutableAclService aclService;

    /**
     * Replaces the ACL of every tenant with one that grants READ to each role held by the tenant's users.
     */
    @Transactional
    public void setRoleBasedPermissionForAllTenants() {
        for (Long tenantId : jdbcTemplate.queryForList("SELECT id FROM tenants ORDER BY id", Long.class)) {
            ObjectIdentity identity = new ObjectIdentityImpl(Tenant.class, tenantId);
            try {
                aclService.readAclById(identity);
                aclService.deleteAcl(identity, true);
            } catch (NotFoundException e) {
                // the tenant has no ACL yet
            }
            MutableAcl acl = aclService.createAcl(identity);
            List<String> roles = jdbcTemplate.queryForList("SELECT DISTINCT pa.authority FROM users u JOIN profile_authorities pa "
                    + "ON pa.profile_id = u.profile_id WHERE u.tenant_id = ? ORDER BY pa.authority", String.class, tenantId);
            for (String role : roles) {
                acl.insertAce(acl.getEntries().size(), BasePermission.READ, new GrantedAuthoritySid(role), true);
            }
            aclService.updateAcl(acl);
        }
    }
}
