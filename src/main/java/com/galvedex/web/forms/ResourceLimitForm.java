package com.galvedex.web.forms;

public class ResourceLimitForm {

    private Long id;
    private String maxUsers;
    private String defaultMaxUsers;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the defaultMaxUsers
     */
    public String getDefaultMaxUsers() {
        return defaultMaxUsers;
    }

    /**
     * @param defaultMaxUsers
     *            the defaultMaxUsers to set
     */
    public void setDefaultMaxUsers(String defaultMaxUsers) {
        this.defaultMaxUsers = defaultMaxUsers;
    }

    /**
     * @return the maxUsers
     */
    public String getMaxUsers() {
        return maxUsers;
    }

    /**
     * @param maxUsers
     *            the maxUsers to set
     */
    public void setMaxUsers(String maxUsers) {
        this.maxUsers = maxUsers;
    }

}
