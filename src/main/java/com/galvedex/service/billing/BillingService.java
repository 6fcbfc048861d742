package com.galvedex.service.billing;

import com.galvedex.model.Tenant;
import com.galvedex.model.billing.AccountStatement;

/**
 * Keeps the account statements of tenants.
 */
public interface BillingService {

    AccountStatement getOrCreateProvisionalAccountStatement(Tenant tenant);
}
