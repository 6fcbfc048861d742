package com.galvedex.model;

/**
 * A product bundle as it stands in one channel revision.
 */
public class ProductBundleRevision {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
