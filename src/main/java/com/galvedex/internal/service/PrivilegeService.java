package com.galvedex.internal.service;

/**
 * Grants the roles of the portal their permissions on tenants.
 */
public interface PrivilegeService {

    void setRoleBasedPermissionForAllTenants();
}
