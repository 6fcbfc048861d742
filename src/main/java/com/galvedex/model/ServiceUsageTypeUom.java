package com.galvedex.model;

import java.util.Set;

/**
 * The unit of measure of a usage type.
 */
public class ServiceUsageTypeUom {

    private String name;
    private boolean monthly;
    private Set<ServiceUsageTypeUomScale> serviceUsageTypeUomScale;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMonthly() {
        return monthly;
    }

    public void setMonthly(boolean monthly) {
        this.monthly = monthly;
    }

    public Set<ServiceUsageTypeUomScale> getServiceUsageTypeUomScale() {
        return serviceUsageTypeUomScale;
    }

    public void setServiceUsageTypeUomScale(Set<ServiceUsageTypeUomScale> serviceUsageTypeUomScale) {
        this.serviceUsageTypeUomScale = serviceUsageTypeUomScale;
    }
}
