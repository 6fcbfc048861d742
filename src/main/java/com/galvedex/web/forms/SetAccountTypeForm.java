/*
 * Form bean carrying a tenant, the chosen account type name, a billing address, a credit card and
 * an initial payment amount, plus option lists for card types and expiry years. The tenant starts
 * as a new Tenant and is replaced only through the constructors or reset, since it has no setter.
 */
package com.galvedex.web.forms;

import com.galvedex.model.Address;
import com.galvedex.model.CreditCard;
import com.galvedex.model.Tenant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SetAccountTypeForm {

    /**
     * Instance of {@link Tenant}.
     */
    private Tenant tenant = new Tenant();

    /**
     * Account type name.
     */
    private String accountTypeName;

    /**
     * Instance of {@link Address}.
     */
    private Address billingAddress;

    /**
     * Instance of {@link CreditCard}.
     */
    private CreditCard creditCard;

    /**
     * Amount to be remitted.
     */
    private BigDecimal initialPayment;

    public BigDecimal getInitialPayment() {
        return initialPayment;
    }

    public void setInitialPayment(BigDecimal initialPayment) {
        this.initialPayment = initialPayment;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public SetAccountTypeForm() {

    }

    public SetAccountTypeForm(Tenant tenant) {
        this.tenant = tenant;
    }

    public SetAccountTypeForm(Tenant tenant, CreditCard creditCard, Address billingAddress) {
        this.tenant = tenant;
        this.creditCard = creditCard;
        this.billingAddress = billingAddress;
    }

    /**
     * Delegates to CreditCardType.values(), which here yields a List rather than an array.
     */
    public final List<CreditCardType> getCcTypes() {
        return CreditCardType.values();
    }

    public final Address getBillingAddress() {
        // Creates an empty Address on first read and keeps it, so callers can bind into it without
        // a null check; a null passed to the setter is replaced again on the next read.
        if (billingAddress == null) {
            billingAddress = new Address();
        }
        return billingAddress;
    }

    public final void setBillingAddress(Address billingAddress) {
        this.billingAddress = billingAddress;
    }

    /**
     * Helper method to get years for CreditCard expiry date
     */
    public final List<Integer> getCreditCardExpYearList() {
        // Builds eleven years: the current year first, then ten more by stepping the calendar
        // forward one year per pass, so a current year Y gives Y through Y+10.
        Calendar calendar = Calendar.getInstance();

        List<Integer> yearList = new ArrayList<Integer>();
        yearList.add(calendar.get(Calendar.YEAR));
        for (int i = 0; i < 10; i++) {
            calendar.add(Calendar.YEAR, 1);
            yearList.add(calendar.get(Calendar.YEAR));
        }
        return yearList;
    }

    public final Tenant getTenant() {
        return tenant;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public void reset() {
        try {
            // Replaces the tenant with its clone, or with a new empty Tenant if cloning is
            // refused.
            tenant = (Tenant) tenant.clone();
        } catch (CloneNotSupportedException e) {
            tenant = new Tenant();
        }
    }
}
