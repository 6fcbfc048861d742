package com.galvedex.web.forms;

import com.galvedex.model.AccountType;

/**
 * Form for editing an account type.
 */
public class AccountTypeForm {

    private AccountType accountType;

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }
}
