package com.galvedex.service;

import com.galvedex.model.Tenant;
import com.galvedex.model.TenantChange;
import com.galvedex.model.TenantHandle;

/**
 * Finds tenants, their handles and their state changes.
 */
public interface TenantService {

    Tenant get(String tenantParam);

    TenantHandle getLatestTenantHandle(String tenantUuid, String serviceInstanceUuid);

    TenantChange getMostRecentTenantStateChange(Tenant tenant);
}
