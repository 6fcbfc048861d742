package com.galvedex.service.impl;

import com.galvedex.model.ChannelRevision;
import com.galvedex.model.ProductBundle;
import com.galvedex.model.ProductBundleRevision;
import com.galvedex.model.Subscription;
import com.galvedex.model.Tenant;
import com.galvedex.model.billing.AccountStatement;
import com.galvedex.service.ChannelService;
import com.galvedex.service.ProductBundleService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.stereotype.Service;

/**
 * The catalog revisions of channels and the bundle revisions they hold, from the portal database.
 */
@Service
public class ProductBundleServiceImpl implements ProductBundleService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private ChannelService channelService;

    /**
     * @return the revision of the tenant's channel (the default channel when it has none) in force at the subscription's
     *         activation when atActivation is true, else at the start of the statement
     */
    public ChannelRevision getChannelRevision(Tenant tenant, AccountStatement accountStatement, Subscription subscription,
            boolean atActivation) {
        return revisionInForce(tenant, atActivation ? subscription.getActivationDate() : accountStatement.getStartDate());
    }

    public ProductBundleRevision getCurrentProductBundleRevisionForTenant(ProductBundle productBundle, Tenant tenant) {
        ChannelRevision revision = revisionInForce(tenant, new Date());
        return revision == null ? null : revision.getProductBundleRevisionsMap().get(productBundle);
    }

    private ChannelRevision revisionInForce(Tenant tenant, Date date) {
        Long channelId = tenant.getSourceChannel() != null ? tenant.getSourceChannel().getId()
                : channelService.getDefaultServiceProviderChannel().getId();
        List<Long> ids = jdbcTemplate.queryForList("SELECT id FROM channel_revisions WHERE channel_id = ? AND start_date <= ? "
                + "ORDER BY start_date DESC LIMIT 1", Long.class, channelId, new Timestamp(date.getTime()));
        if (ids.isEmpty()) {
            return null;
        }
        final ChannelRevision revision = new ChannelRevision();
        revision.setId(ids.get(0));
        final Map<ProductBundle, ProductBundleRevision> bundleRevisions = new HashMap<ProductBundle, ProductBundleRevision>();
        jdbcTemplate.query("SELECT id, product_bundle_id FROM product_bundle_revisions WHERE channel_revision_id = ?",
                new RowCallbackHandler() {
            public void processRow(ResultSet rs) throws SQLException {
                ProductBundle bundle = new ProductBundle();
                bundle.setId(rs.getLong("product_bundle_id"));
                ProductBundleRevision bundleRevision = new ProductBundleRevision();
                bundleRevision.setId(rs.getLong("id"));
                bundleRevisions.put(bundle, bundleRevision);
            }
        }, revision.getId());
        revision.setProductBundleRevisionsMap(bundleRevisions);
        return revision;
    }
}
