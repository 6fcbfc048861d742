package com.galvedex.model;

/**
 * A usage type of a service.
 */
public class ServiceUsageType {

    private ServiceUsageTypeUom serviceUsageTypeUom;

    public ServiceUsageTypeUom getServiceUsageTypeUom() {
        return serviceUsageTypeUom;
    }

    public void setServiceUsageTypeUom(ServiceUsageTypeUom serviceUsageTypeUom) {
        this.serviceUsageTypeUom = serviceUsageTypeUom;
    }
}
