package com.galvedex.model;

import java.util.List;

/**
 * A user profile: a named set of authorities.
 */
public class Profile {

    private Long id;
    private boolean operationsProfile;
    private List<String> authorityNames;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
