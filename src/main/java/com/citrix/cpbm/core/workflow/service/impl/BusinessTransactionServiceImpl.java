package com.citrix.cpbm.core.workflow.service.impl;

import com.citrix.cpbm.core.workflow.model.BusinessTransaction;
import com.citrix.cpbm.core.workflow.service.BusinessTransactionService;
import com.galvedex.model.Tenant;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

/**
 * The business transactions of tenants, from the portal database, newest first.
 */
@Service
public class BusinessTransactionServiceImpl implements BusinessTransactionService {

    private static final RowMapper<BusinessTransaction> MAPPER = new RowMapper<BusinessTransaction>() {
        public BusinessTransaction mapRow(ResultSet rs, int rowNum) throws SQLException {
            BusinessTransaction transaction = new BusinessTransaction();
            transaction.setWorkflowId(rs.getString("workflow_id"));
            transaction.setState(BusinessTransaction.State.valueOf(rs.getString("state")));
            return transaction;
        }
    };

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public List<BusinessTransaction> getBusinessTransactions(Tenant tenant, BusinessTransaction.State[] states,
            BusinessTransaction.Scope scope, Integer page, Integer perPage) {
        List<Object> args = new ArrayList<Object>();
        args.add(tenant.getId());
        args.add(scope.name());
        return find(" AND scope = ?", args, states, page, perPage);
    }

    public List<BusinessTransaction> getBusinessTransactions(Tenant tenant, Long serviceInstanceId, BusinessTransaction.Type type,
            BusinessTransaction.State[] states, int page, int perPage) {
        List<Object> args = new ArrayList<Object>();
        args.add(tenant.getId());
        args.add(serviceInstanceId);
        args.add(type.name());
        return find(" AND service_instance_id = ? AND type = ?", args, states, page, perPage);
    }

    private List<BusinessTransaction> find(String where, List<Object> args, BusinessTransaction.State[] states, int page, int perPage) {
        StringBuilder sql = new StringBuilder("SELECT workflow_id, state FROM business_transactions WHERE tenant_id = ?").append(where);
        if (states != null) {
            sql.append(" AND state IN (");
            for (int i = 0; i < states.length; i++) {
                sql.append(i == 0 ? "?" : ", ?");
                args.add(states[i].name());
            }
            sql.append(")");
        }
        sql.append(" ORDER BY created_at DESC, id DESC LIMIT ? OFFSET ?");
        args.add(perPage);
        args.add((page - 1) * perPage);
        return jdbcTemplate.query(sql.toString(), MAPPER, args.toArray());
    }
}
