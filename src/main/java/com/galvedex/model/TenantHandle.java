package com.galvedex.model;

/**
 * A tenant's account on a service instance.
 */
public class TenantHandle {

    private Long id;
    private String handle;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }
}
