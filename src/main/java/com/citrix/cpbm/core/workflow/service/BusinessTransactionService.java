package com.citrix.cpbm.core.workflow.service;

import com.citrix.cpbm.core.workflow.model.BusinessTransaction;
import com.galvedex.model.Tenant;

import java.util.List;

/**
 * Looks up the business transactions of a tenant, newest first.
 */
public interface BusinessTransactionService {

    List<BusinessTransaction> getBusinessTransactions(Tenant tenant, BusinessTransaction.State[] states,
            BusinessTransaction.Scope scope, Integer page, Integer perPage);

    List<BusinessTransaction> getBusinessTransactions(Tenant tenant, Long serviceInstanceId, BusinessTransaction.Type type,
            BusinessTransaction.State[] states, int page, int perPage);
}
