package com.galvedex.service.impl;

import com.galvedex.internal.service.SubscriptionService;
import com.galvedex.model.Subscription;
import com.galvedex.persistence.impl.PortalRows;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

/**
 * Subscriptions, from the portal database.
 */
@Service
public class SubscriptionServiceImpl implements SubscriptionService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public Subscription locateSubscriptionById(long id) {
        List<Subscription> subscriptions = jdbcTemplate.query(PortalRows.TENANT_SELECT.replaceFirst("SELECT ",
                "SELECT s.activation_date s_activation_date, ") + " JOIN subscriptions s ON s.tenant_id = t.id WHERE s.id = ?",
                new RowMapper<Subscription>() {
                    public Subscription mapRow(ResultSet rs, int rowNum) throws SQLException {
                        Subscription subscription = new Subscription();
                        subscription.setActivationDate(rs.getTimestamp("s_activation_date"));
                        subscription.setTenant(PortalRows.TENANT.mapRow(rs, rowNum));
                        return subscription;
                    }
                }, id);
        return subscriptions.isEmpty() ? null : subscriptions.get(0);
    }
}
