package com.galvedex.service.billing.impl;

import com.galvedex.model.Tenant;
import com.galvedex.model.billing.AccountStatement;
import com.galvedex.service.billing.BillingAdminService;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class BillingAdminServiceImpl implements BillingAdminService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * @return the tenant's statement whose billing period holds the date, or null
     */
    public AccountStatement getAccountStatement(Tenant tenant, Date date) {
        Timestamp at = new Timestamp(date.getTime());
        List<AccountStatement> statements = jdbcTemplate.query(BillingServiceImpl.STATEMENT_SELECT
                + " WHERE tenant_id = ? AND start_date <= ? AND end_date > ?", BillingServiceImpl.MAPPER, tenant.getId(), at, at);
        return statements.isEmpty() ? null : statements.get(0);
    }
}
