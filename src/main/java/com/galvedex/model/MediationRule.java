package com.galvedex.model;

import java.math.BigDecimal;

/**
 * Maps a service usage type to a product.
 */
public class MediationRule {

    private Product product;
    private Revision revision;
    private BigDecimal conversionFactor;
    private ServiceUsageType serviceUsageType;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Revision getRevision() {
        return revision;
    }

    public void setRevision(Revision revision) {
        this.revision = revision;
    }

    public BigDecimal getConversionFactor() {
        return conversionFactor;
    }

    public void setConversionFactor(BigDecimal conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    public ServiceUsageType getServiceUsageType() {
        return serviceUsageType;
    }

    public void setServiceUsageType(ServiceUsageType serviceUsageType) {
        this.serviceUsageType = serviceUsageType;
    }
}
