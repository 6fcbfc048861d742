package com.galvedex.model;

import java.util.Map;

/**
 * A revision of a channel's catalog, with the bundle revisions it holds.
 */
public class ChannelRevision {

    private Long id;
    private Map<ProductBundle, ProductBundleRevision> productBundleRevisionsMap;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Map<ProductBundle, ProductBundleRevision> getProductBundleRevisionsMap() {
        return productBundleRevisionsMap;
    }

    public void setProductBundleRevisionsMap(Map<ProductBundle, ProductBundleRevision> productBundleRevisionsMap) {
        this.productBundleRevisionsMap = productBundleRevisionsMap;
    }
}
