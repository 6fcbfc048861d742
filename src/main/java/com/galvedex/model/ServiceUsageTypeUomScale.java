package com.galvedex.model;

import java.math.BigDecimal;

/**
 * A scale of a unit of measure.
 */
public class ServiceUsageTypeUomScale {

    private String name;
    private BigDecimal conversionFactor;
    private boolean defaultScale;
    private boolean monthly;
    private ServiceUsageTypeUom serviceUsageTypeUom;

    public ServiceUsageTypeUomScale(String name, BigDecimal conversionFactor, boolean defaultScale, boolean monthly,
            ServiceUsageTypeUom serviceUsageTypeUom) {
        this.name = name;
        this.conversionFactor = conversionFactor;
        this.defaultScale = defaultScale;
        this.monthly = monthly;
        this.serviceUsageTypeUom = serviceUsageTypeUom;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getConversionFactor() {
        return conversionFactor;
    }
}
