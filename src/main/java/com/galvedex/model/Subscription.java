package com.galvedex.model;

import java.util.Date;

/**
 * A tenant's subscription to a product bundle.
 */
public class Subscription {

    private Tenant tenant;
    private Date activationDate;

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public Date getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(Date activationDate) {
        this.activationDate = activationDate;
    }
}
