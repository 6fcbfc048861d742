/*
 * Lists the second-level navigation entries shown under the top-level menu. Each entry turns its
 * constant name into a lowercase message key under the page.level2 prefix.
 */
package com.galvedex.web.controllers.menu;

//nav under left top nav
public enum Level2 {
    // the primary nav options under the top primary left nav
    Dashboard, 
    MyResources, 
    Services, 
    UsageandBilling, 
    Users, 
    Alerts, 
    Notifications, 
    Tickets, 
    AllUsers, 
    AllAlerts, 
    AllNotifications, 
    AllTickets, 
    AllAccounts, 
    Corporate, 
    Retail, 
    System, 
    Trial, 
    MyDetails, 
    Home, 
    Accounts, 
    MyAccount, 
    Reports, 
    Overview, 
    History, 
    SupportHome, 
    NewRegistration, 
    CustomerRank, 
    ProductUsage, 
    ProductBundleUsage, 
    ChannelUsage, 
    CustomReports, 
    PromoCode, 
    API, 
    Feedback, 
    Help, 
    Forums, 
    SpendLimit, 
    Health, 
    Blogs, 
    Wikis, 
    FAQs, 
    Configuiration, 
    BatchJobs, 
    ContentTemplates, 
    AccountTypes, 
    SystemHealth, 
    Profiles, 
    ProductsInner, 
    Bundles, 
    Catalogs, 
    Campaigns, 
    ChannelsInner, 
    DashboardInner, 
    AllMembers, 
    VmBundles, 
    OtherBundles, 
    UtilityRates, 
    Entitlements, 

    Profile, 
    APICredentials, 
    KeyPairs, 
    NotifictaionPrefrences, 
    EMailAddresses, 
    General, 
    Contact, 
    BillingDetails, 
    Connectors, 
    MyServices, 
    AllTasks;

    /**
     * Returns the constant exactly as declared, keeping its case, so APICredentials stays
     * APICredentials.
     */
    public String getName() {
        return name();
    }

    /**
     * The key depends only on the constant name, so renaming any constant changes its key, and the
     * matching message entry must change with it. For example, MyAccount yields
     * page.level2.myaccount.
     */
    public String getCode() {
        return "page.level2." + name().toLowerCase();
    }
}
