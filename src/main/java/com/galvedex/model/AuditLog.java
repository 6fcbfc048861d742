package com.galvedex.model;

/**
 * One audited action of a user.
 */
public class AuditLog {

    private String auditable;
    private String currentState;
    private String action;
    private User user;

    public String getAuditable() {
        return auditable;
    }

    public void setAuditable(String auditable) {
        this.auditable = auditable;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
