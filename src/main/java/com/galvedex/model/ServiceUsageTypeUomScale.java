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

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getConversionFactor() {
        return conversionFactor;
    }

    public void setConversionFactor(BigDecimal conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    public boolean isDefaultScale() {
        return defaultScale;
    }

    public void setDefaultScale(boolean defaultScale) {
        this.defaultScale = defaultScale;
    }

    public boolean isMonthly() {
        return monthly;
    }

    public void setMonthly(boolean monthly) {
        this.monthly = monthly;
    }

    public ServiceUsageTypeUom getServiceUsageTypeUom() {
        return serviceUsageTypeUom;
    }

    public void setServiceUsageTypeUom(ServiceUsageTypeUom serviceUsageTypeUom) {
        this.serviceUsageTypeUom = serviceUsageTypeUom;
    }
}
