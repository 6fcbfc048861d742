package com.galvedex.service.billing;

import com.galvedex.model.Tenant;
import com.galvedex.model.billing.AccountStatement;

import java.util.Date;

/**
 * Finds account statements.
 */
public interface BillingAdminService {

    AccountStatement getAccountStatement(Tenant tenant, Date date);
}
