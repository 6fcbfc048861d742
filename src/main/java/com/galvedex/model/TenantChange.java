package com.galvedex.model;

import java.util.Date;

/**
 * A change of a tenant's state.
 */
public class TenantChange {

    private StateChangeCause stateChangeCause;
    private Date createdAt;

    public enum StateChangeCause {
        PAYMENT_FAILURE, ADMIN_ACTION
    }

    public StateChangeCause getStateChangeCause() {
        return stateChangeCause;
    }

    public void setStateChangeCause(StateChangeCause stateChangeCause) {
        this.stateChangeCause = stateChangeCause;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
