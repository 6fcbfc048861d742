package com.galvedex.model;

/**
 * A change of a tenant's state.
 */
public class TenantChange {

    private StateChangeCause stateChangeCause;

    public enum StateChangeCause {
        PAYMENT_FAILURE, ADMIN_ACTION
    }

    public StateChangeCause getStateChangeCause() {
        return stateChangeCause;
    }

    public void setStateChangeCause(StateChangeCause stateChangeCause) {
        this.stateChangeCause = stateChangeCause;
    }
}
