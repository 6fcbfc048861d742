package com.galvedex.internal.service.impl;

import com.galvedex.internal.service.UsageService;
import com.galvedex.model.MediationRule;
import com.galvedex.model.Product;
import com.galvedex.model.Revision;
import com.galvedex.model.ServiceUsageType;
import com.galvedex.model.ServiceUsageTypeUom;
import com.galvedex.model.ServiceUsageTypeUomScale;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

/**
 * The mediation rules, from the portal database.
 */
@Service
public class UsageServiceImpl implements UsageService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * @return every rule with its product, revision, service usage type, that type's unit of measure and the unit's scales
     */
    public List<MediationRule> findAllMediationRules() {
        final Map<Long, ServiceUsageTypeUom> uoms = new HashMap<Long, ServiceUsageTypeUom>();
        jdbcTemplate.query("SELECT id, name, monthly FROM service_usage_type_uoms", new RowMapper<Object>() {
            public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                ServiceUsageTypeUom uom = new ServiceUsageTypeUom();
                uom.setName(rs.getString("name"));
                uom.setMonthly(rs.getBoolean("monthly"));
                uom.setServiceUsageTypeUomScale(new HashSet<ServiceUsageTypeUomScale>());
                uoms.put(rs.getLong("id"), uom);
                return uom;
            }
        });
        jdbcTemplate.query("SELECT uom_id, name, conversion_factor FROM service_usage_type_uom_scales", new RowMapper<Object>() {
            public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                ServiceUsageTypeUom uom = uoms.get(rs.getLong("uom_id"));
                ServiceUsageTypeUomScale scale = new ServiceUsageTypeUomScale(rs.getString("name"), rs.getBigDecimal("conversion_factor"),
                        false, uom.isMonthly(), uom);
                uom.getServiceUsageTypeUomScale().add(scale);
                return scale;
            }
        });
        return jdbcTemplate.query("SELECT r.conversion_factor, r.revision_id, p.id p_id, p.code, p.uom, t.uom_id FROM mediation_rules r "
                + "JOIN products p ON p.id = r.product_id JOIN service_usage_types t ON t.id = r.service_usage_type_id ORDER BY r.id",
                new RowMapper<MediationRule>() {
                    public MediationRule mapRow(ResultSet rs, int rowNum) throws SQLException {
                        Product product = new Product();
                        product.setId(rs.getLong("p_id"));
                        product.setCode(rs.getString("code"));
                        product.setUom(rs.getString("uom"));
                        Revision revision = new Revision();
                        revision.setId(rs.getLong("revision_id"));
                        ServiceUsageType usageType = new ServiceUsageType();
                        usageType.setServiceUsageTypeUom(uoms.get(rs.getLong("uom_id")));
                        MediationRule rule = new MediationRule();
                        rule.setProduct(product);
                        rule.setRevision(revision);
                        rule.setServiceUsageType(usageType);
                        rule.setConversionFactor(rs.getBigDecimal("conversion_factor"));
                        return rule;
                    }
                });
    }
}
