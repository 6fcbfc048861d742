package com.galvedex.service;

import com.galvedex.model.ChannelRevision;
import com.galvedex.model.ProductBundle;
import com.galvedex.model.ProductBundleRevision;
import com.galvedex.model.Subscription;
import com.galvedex.model.Tenant;
import com.galvedex.model.billing.AccountStatement;

/**
 * Finds the revisions of product bundles.
 */
public interface ProductBundleService {

    ChannelRevision getChannelRevision(Tenant tenant, AccountStatement accountStatement, Subscription subscription,
            boolean atActivation);

    ProductBundleRevision getCurrentProductBundleRevisionForTenant(ProductBundle productBundle, Tenant tenant);
}
