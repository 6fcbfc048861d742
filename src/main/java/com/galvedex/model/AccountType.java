package com.galvedex.model;

/**
 * A type of customer account.
 */
public class AccountType {

    private String name;
    private Long maxUsers;
    private Long accountRestrictionGracePeriod;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(Long maxUsers) {
        this.maxUsers = maxUsers;
    }

    public Long getAccountRestrictionGracePeriod() {
        return accountRestrictionGracePeriod;
    }

    public void setAccountRestrictionGracePeriod(Long accountRestrictionGracePeriod) {
        this.accountRestrictionGracePeriod = accountRestrictionGracePeriod;
    }
}
