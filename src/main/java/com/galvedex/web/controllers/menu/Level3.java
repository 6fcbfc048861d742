/*
 * Lists the third-level subnav entries under a level 2 item. getCode lowercases the constant name
 * into a key, so PaymentInfo gives page.level3.paymentinfo.
 */
package com.galvedex.web.controllers.menu;

public enum Level3 {
    //subnav under level 2
    AccountProvisioning,
    Billing,
    CRM,
    HelpDesk,
    Integration,
    Marketing,
    Portal, 
    Reports, 
    Server, 
    SpendManagement, 
    TrialManagement, 
    ConfigAccountManagement, 
    Alerts, 
    Contact, 
    UsageDetails,
    Subscription,
    BillingHistory,
    PaymentInfo, 
    RecordDeposit;

    public String getName() {
        return name();
    }

    public String getCode() {
        return "page.level3." + name().toLowerCase();
    }
}
