/*
 * Defines the application's pages as enum constants. Each constant pairs a title string, such as
 * page.title.dashboard, with a position given by up to three values: Level1, then Level2, then
 * Level3. The private constructor stores the four arguments once for each constant. The four
 * getters return them unchanged. A null level means the page stops at the level above it, so
 * TENANT_ADD has only a Level1 while ALERTS has all three. Titles and even whole level paths
 * repeat across constants, so the level values alone do not always identify one page.
 */
package com.galvedex.web.controllers.menu;

/**
 * List of all page IDs in the system
 *  
 */
public enum Page {
    // common
    DASHBOARD("page.title.dashboard", Level1.Home, Level2.Dashboard, null),
    /**
     * USERS reuses Level2.Dashboard from DASHBOARD but under Level1.Users, so the same Level2
     * value can sit under different Level1 values.
     */
    USERS("page.title.users", Level1.Users, Level2.Dashboard, null),
    USERS_ALL_USERS("page.title.users", Level1.Users, Level2.AllUsers, null),
    ADMIN_ALL_USERS("page.title.users", Level1.Admin, Level2.Users, null),
    
    USER_PERSONAL_PROFILE("page.title.users", Level1.Users, Level2.Profile, null),
    USER_NOTIFICATION_PREFERENCES("page.title.users", Level1.Users, Level2.NotifictaionPrefrences, null),
    USER_EMAIL_ADDRESSES("page.title.users", Level1.Users, Level2.EMailAddresses, null),    
	/**
	 * USER_ADD has its own title key but the same Users/AllUsers path as USERS_ALL_USERS, so a
	 * lookup by levels cannot tell the two apart.
	 */
	USER_ADD("page.title.adduser", Level1.Users, Level2.AllUsers, null),
	CRM_USER_ADD("page.title.adduser", Level1.Crm, Level2.AllUsers, null),
	/**
	 * Level2 and Level3 are null here, so getLevel2() and getLevel3() both return null for
	 * TENANT_ADD and callers must handle that.
	 */
	TENANT_ADD("page.title.addtenant", Level1.Crm, null, null),
    SUPPORT_HOME("page.level2.supporthome", Level1.Support, Level2.SupportHome, null),
    SUPPORT_HEALTH("page.level2.health", Level1.Support, Level2.Health, null),
    SUPPORT_ALL_TICKETS("page.level2.tickets", Level1.Support, Level2.Tickets, null),
    /**
     * ADMIN has the same Admin/Configuiration path and title as the CONFIG_ entries further down,
     * but with a null Level3.
     */
    ADMIN("page.title.admin", Level1.Admin, Level2.Configuiration, null),
    CRM("page.title.admin", Level1.Crm, Level2.DashboardInner, null),
    PRODUCTS("page.title.products", Level1.Products, Level2.ProductsInner, null),
    CAMPAIGNS("page.title.channels", Level1.Channels, Level2.Campaigns, null),
    CHANNELS("page.title.channels", Level1.Channels, Level2.ChannelsInner, null),
    ACCOUNT_MANAGEMENT("page.title.accountmanagement", Level1.AccountManagement, null, null),

    // CSP
    // topline nav -> dashboard
    DASHBOARD_ALL_MEMBERS("page.title.dashboard", Level1.Home, Level2.AllMembers, null),
    DASHBOARD_ALL_ALERTS("page.title.dashboard", Level1.Home, Level2.AllAlerts, null),
    HOME_ALL_NOTIFICATIONS("page.title.home", Level1.Home, Level2.AllNotifications, null),
    DASHBOARD_ALL_TASKS("page.title.home", Level1.Home, Level2.AllTasks, null),
    DASHBOARD_ALL_TICKETS("page.title.dashboard", Level1.Home, Level2.AllTickets, null),
    /**
     * Fills in Level3, so this page sits one step below Level2.UsageandBilling rather than on it.
     */
    DASHBOARD_USAGE_BILLING("page.title.dashboard", Level1.Home, Level2.UsageandBilling, Level3.UsageDetails),
    DASHBOARD_RESOURCES("page.title.dashboard", Level1.Home, Level2.MyResources, null),
    MYRESOURCE_RESOURCES("page.title.dashboard", Level1.MyResources, Level2.MyResources, null),

    // topline nav -> crm -> customer dashboard
    CRM_ALL_USERS("page.title.users", Level1.Crm, Level2.AllUsers, null),
    /**
     * HOME and DASHBOARD share the path Home/Dashboard/null and differ only in title key.
     */
    HOME("page.title.home", Level1.Home, Level2.Dashboard, null),
    ACCOUNT_ALL_ACCOUNTS("page.title.all_accountss", Level1.Crm, Level2.AllAccounts, null),
    ACCOUNT_CORPORATE("page.title.corporate", Level1.Crm, Level2.Corporate, null),
    ACCOUNT_RETAIL("page.title.retail", Level1.Crm, Level2.Retail, null),
    ACCOUNT_SYSTEM("page.title.system", Level1.Crm, Level2.System, null),
    ACCOUNT_TRIAL("page.title.trial", Level1.Crm, Level2.Trial, null),

    // topline nav -> crm -> my account
    MY_ACCOUNT("page.title.all_accounts", Level1.Crm, Level2.AllAccounts, null),
    REPORTS_HOME("page.title.reports", Level1.Reports, Level2.NewRegistration, null),
    REPORTS_CUSTOMER_RANK("page.title.reports", Level1.Reports, Level2.CustomerRank, null),
    REPORTS_PRODUCT_USAGE("page.title.reports", Level1.Reports, Level2.ProductUsage, null),
    REPORTS_PRODUCT_BUNDLE_USAGE("page.title.reports", Level1.Reports, Level2.ProductBundleUsage, null),
    REPORTS_CHANNEL_USAGE("page.title.reports", Level1.Reports, Level2.ChannelUsage, null),
    REPORTS_CUSTOM("page.title.reports", Level1.Reports, Level2.CustomReports, null),
    // topline nav -> billing
    BILLING("page.title.billing", Level1.Billing, Level2.Overview, null),
    BILLING_HISTORY("page.title.billinghistory", Level1.Billing, Level2.History, null),
    // below -> support
    API("page.level2.api", Level1.Support, Level2.API, null),
    
    // left nav
    SPENDLIMIT("page.title.spendlimits", Level1.AcctAdmin, Level2.SpendLimit, null),
    /**
     * Level3.Alerts hangs under Level2.Home in the AcctAdmin branch.
     */
    ALERTS("page.title.alerts", Level1.AcctAdmin, Level2.Home, Level3.Alerts),
    TRIAL_TOKEN("page.title.trialtokens", Level1.SalesToken, null, null),
    /**
     * The twelve CONFIG_ constants share the title page.title.admin and the Admin/Configuiration
     * levels, and differ only in Level3.
     */
    CONFIG_ACCOUNT_MANAGEMENT("page.title.admin", Level1.Admin, Level2.Configuiration, Level3.ConfigAccountManagement),
    CONFIG_ACCOUNT_PROVISIONING("page.title.admin", Level1.Admin, Level2.Configuiration, Level3.AccountProvisioning),
    CONFIG_BILLING("page.title.admin", Level1.Admin, Level2.Configuiration, Level3.Billing),
    CONFIG_CRM("page.title.admin", Level1.Admin, Level2.Configuiration, Level3.CRM),
    CONFIG_HELP_DESK("page.title.admin", Level1.Admin, Level2.Configuiration, Level3.HelpDesk),
    CONFIG_INTEGRATION("page.title.admin", Level1.Admin, Level2.Configuiration, Level3.Integration),
    CONFIG_MARKETING("page.title.admin", Level1.Admin, Level2.Configuiration, Level3.Marketing),
    CONFIG_SERVER("page.title.admin", Level1.Admin, Level2.Configuiration, Level3.Server),
    CONFIG_PORTAL("page.title.admin", Level1.Admin, Level2.Configuiration, Level3.Portal),
    CONFIG_REPORTS("page.title.admin", Level1.Admin, Level2.Configuiration, Level3.Reports),
    CONFIG_SPEND_MANAGEMENT("page.title.admin", Level1.Admin, Level2.Configuiration, Level3.SpendManagement),
    CONFIG_TRIAL_MANAGEMENT("page.title.admin", Level1.Admin, Level2.Configuiration, Level3.TrialManagement),
    /**
     * Title and all three levels match HOME_CONNECTORS_OSS exactly, so only the constant itself,
     * not its getters, tells the two apart.
     */
    HOME_CONNECTORS_CS("page.title.home", Level1.Home, Level2.Connectors, null),
    COMPANY_CONNECTORS_CS("page.title.home", Level1.MyServices, null, null),

    // OSS
    // topline nav
    HOME_CONNECTORS_OSS("page.title.home", Level1.Home, Level2.Connectors, null),
    
    /**
     * The ADMIN_ pages each have their own title key and Level2 under Level1.Admin, with no
     * Level3.
     */
    ADMIN_PROFILES("page.title.profiles", Level1.Admin, Level2.Profiles, null),
    ADMIN_BATCH_JOBS("page.title.batchjobs", Level1.Admin, Level2.BatchJobs, null),
    ADMIN_EMAIL_TEMPLATES("page.title.contenttemplates", Level1.Admin, Level2.ContentTemplates, null),
    ADMIN_ACCOUNT_TYPES("page.title.accounttypes", Level1.Admin, Level2.AccountTypes, null),
    ADMIN_SYSTEM_HEALTH("page.title.systemhealth", Level1.Admin, Level2.SystemHealth, null),

    // Billing
    SUBSCRIPTIONS("page.title.subscription", Level1.Projects, Level2.Alerts, null),

    // catalog
    PRODUCTS_BUNDLES("page.title.products", Level1.Products, Level2.Bundles, null),
    PRODUCTS_CATALOGS("page.title.products", Level1.Products, Level2.Catalogs, null),

    // others
    LOGIN("page.title.login", Level1.Login, null, null),
    /**
     * Like LOGIN, SIGNUP sets only Level1, so both of its lower levels are null.
     */
    SIGNUP("page.title.signup", Level1.Signup, null, null),
    
    CRM_HOME("page.title.home", Level1.Crm, Level2.Dashboard, null),
    CRM_ALL_MEMBERS("page.title.dashboard", Level1.Crm, Level2.AllMembers, null),
    CRM_ALL_ALERTS("page.title.dashboard", Level1.Crm, Level2.AllAlerts, null),
    CRM_ALL_NOTIFICATIONS("page.title.home", Level1.Crm, Level2.AllNotifications, null),
    CRM_ALL_TICKETS("page.title.dashboard", Level1.Crm, Level2.AllTickets, null),
    /**
     * Mirrors DASHBOARD_USAGE_BILLING with Level1.Crm in place of Level1.Home, keeping the same
     * Level2 and Level3.
     */
    CRM_USAGE_BILLING("page.title.dashboard", Level1.Crm, Level2.UsageandBilling, Level3.UsageDetails),
    CRM_USAGE_BILLING_SUBSCRIPTION("page.title.dashboard", Level1.Crm, Level2.UsageandBilling, Level3.Subscription),
    CRM_RESOURCES("page.title.dashboard", Level1.Crm, Level2.MyResources, null),
    CRM_SERVICES("page.title.dashboard", Level1.Crm, Level2.Services, null),
    
    /**
     * The four USAGE_BILLING_ constants share Home/UsageandBilling and differ only in their
     * Level3.
     */
    USAGE_BILLING_SUBSCRIPTION("page.title.dashboard", Level1.Home, Level2.UsageandBilling, Level3.Subscription),
    USAGE_BILLING_BILLING_HISTORY("page.title.dashboard", Level1.Home, Level2.UsageandBilling, Level3.BillingHistory),
    USAGE_BILLING_PAYMENT_INFO("page.title.dashboard", Level1.Home, Level2.UsageandBilling, Level3.PaymentInfo),
    USAGE_BILLING_RECORD_DEPOSIT("page.title.dashboard", Level1.Home, Level2.UsageandBilling, Level3.RecordDeposit),
    

    
    /**
     * The catalog pages share the title page.title.catalog and Level1.Catalog, differ in Level2,
     * and have no Level3.
     */
    UTILITY_RATE_VIEW("page.title.catalog",Level1.Catalog , Level2.UtilityRates, null),
    VM_BUNDLES_SUBSCRIPTION("page.title.catalog",Level1.Catalog , Level2.VmBundles, null),
    OTHER_BUNDLES_SUBSCRIPTION("page.title.catalog",Level1.Catalog , Level2.OtherBundles, null),
    ENTITLEMENTS_VIEW("page.title.catalog",Level1.Catalog , Level2.Entitlements, null),
    

    
    /**
     * These three share the title page.title.home and Level1.Home and differ only in Level2.
     */
    COMPANY_PROFILE_PAGE("page.title.home",Level1.Home , Level2.General, null),
    COMPANY_BILLING_DETAILS("page.title.home",Level1.Home , Level2.BillingDetails, null),
    /**
     * The semicolon closes the constant list, and the constants' order here fixes the order of
     * values() and each ordinal().
     */
    COMPANY_CONTACT_PAGE("page.title.home",Level1.Home , Level2.Contact, null);

    /**
     * Assigned only in the constructor; no method shown here changes these fields afterwards.
     */
    private String title;
    private Level1 level1;
    private Level2 level2;
    private Level3 level3;

    /**
     * Runs once per constant when the enum class initializes. The arguments are stored in the
     * order title, level1, level2, level3, and nulls are kept as given.
     */
    private Page(final String title, final Level1 l1, final Level2 l2, Level3 l3) {
        this.title = title;
        this.level1 = l1;
        this.level2 = l2;
        this.level3 = l3;
    }

    /**
     * Returns the stored string exactly as given, for example page.title.home for
     * HOME_CONNECTORS_CS.
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * Every constant passes a non-null Level1, so this getter never returns null for the entries
     * listed above.
     */
    public final Level1 getLevel1() {
        return this.level1;
    }

    /**
     * Returns null for TENANT_ADD, ACCOUNT_MANAGEMENT, TRIAL_TOKEN, COMPANY_CONNECTORS_CS, LOGIN
     * and SIGNUP. Every other constant has a Level2.
     */
    public final Level2 getLevel2() {
        return this.level2;
    }

    /**
     * Returns null for most constants. It is non-null only where a fourth argument was passed,
     * such as ALERTS, the CONFIG_ group and the usage-and-billing pages.
     */
    public final Level3 getLevel3() {
        return this.level3;
    }
}
