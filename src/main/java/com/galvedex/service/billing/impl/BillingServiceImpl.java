package com.galvedex.service.billing.impl;

import com.galvedex.model.Tenant;
import com.galvedex.model.billing.AccountStatement;
import com.galvedex.service.billing.BillingService;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Keeps the provisional account statement of each tenant: the statement of the billing period in progress.
 */
@Service("billingService")
public class BillingServiceImpl implements BillingService {

    static final String STATEMENT_SELECT = "SELECT id, start_date, credits, renewal_charges, new_charges, "
            + "balance_forward balance_forward_amount, final_charges FROM account_statements";

    static final BeanPropertyRowMapper<AccountStatement> MAPPER = new BeanPropertyRowMapper<AccountStatement>(AccountStatement.class);

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * @return the tenant's provisional statement, created for the current month with zero amounts when it has none
     */
    @Transactional
    public AccountStatement getOrCreateProvisionalAccountStatement(Tenant tenant) {
        List<AccountStatement> statements = jdbcTemplate.query(STATEMENT_SELECT + " WHERE tenant_id = ? AND state = 'PROVISIONAL'",
                MAPPER, tenant.getId());
        if (statements.isEmpty()) {
            Calendar start = DateUtils.truncate(Calendar.getInstance(), Calendar.MONTH);
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.MONTH, 1);
            jdbcTemplate.update("INSERT INTO account_statements (tenant_id, state, start_date, end_date, credits, renewal_charges, "
                    + "new_charges, balance_forward, final_charges) VALUES (?, 'PROVISIONAL', ?, ?, 0, 0, 0, 0, 0)", tenant.getId(),
                    new Timestamp(start.getTimeInMillis()), new Timestamp(end.getTimeInMillis()));
            return getOrCreateProvisionalAccountStatement(tenant);
        }
        return statements.get(0);
    }
}
