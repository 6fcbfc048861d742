package com.citrix.cpbm.core.workflow.model;

/**
 * A workflow run for a tenant, such as the activation of a cloud service.
 */
public class BusinessTransaction {

    public enum State {
        NEW, RUNNING, SUCCESS, FAILURE
    }

    public enum Scope {
        TENANT
    }

    public enum Type {
        cloudServiceActivation
    }

    private String workflowId;
    private State state;

    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
