package com.galvedex.model;

import java.util.List;

/**
 * A user profile: a named set of authorities.
 */
public class Profile {

    private Long id;
    private String name;
    private String scope;
    private boolean operationsProfile;
    private List<String> authorityNames;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public boolean isOperationsProfile() {
        return operationsProfile;
    }

    public void setOperationsProfile(boolean operationsProfile) {
        this.operationsProfile = operationsProfile;
    }

    public List<String> getAuthorityNames() {
        return authorityNames;
    }

    public void setAuthorityNames(List<String> authorityNames) {
        this.authorityNames = authorityNames;
    }
}
