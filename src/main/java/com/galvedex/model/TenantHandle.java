package com.galvedex.model;

/**
 * A tenant's account on a service instance.
 */
public class TenantHandle {

    private String handle;

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }
}
