package com.galvedex.portal.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The portal's settings, read from <code>portal.properties</code> on the class path.
 */
public class Configuration {

    /**
     * The names of the settings; each is the key of its value in <code>portal.properties</code>.
     */
    public enum Names {
        com_citrix_cpbm_accountManagement_onboarding_country_blacklist,
        com_citrix_cpbm_accountManagement_onboarding_country_whitelist,
        com_citrix_cpbm_accountManagement_onboarding_emailDomain_blacklist,
        com_citrix_cpbm_accountManagement_onboarding_emailDomain_whitelist,
        com_citrix_cpbm_accountManagement_security_logins_captchaThreshold,
        com_citrix_cpbm_crm_notifications_internalEmail,
        com_citrix_cpbm_portal_addressbook_helpDeskEmail,
        com_citrix_cpbm_portal_appearance_currency_format,
        com_citrix_cpbm_portal_appearance_currency_precision,
        com_citrix_cpbm_portal_billing_generateBillingActivity,
        com_citrix_cpbm_portal_directory_service_enabled,
        com_citrix_cpbm_portal_integrations_analytics,
        com_citrix_cpbm_portal_marketing_blog_url,
        com_citrix_cpbm_portal_marketing_contact_url,
        com_citrix_cpbm_portal_marketing_forum_url,
        com_citrix_cpbm_portal_marketing_help_url,
        com_citrix_cpbm_portal_marketing_home_url,
        com_citrix_cpbm_portal_marketing_privacy_url,
        com_citrix_cpbm_portal_marketing_support_url,
        com_citrix_cpbm_portal_marketing_tou_url,
        com_citrix_cpbm_portal_settings_cookies_warning_enabled,
        com_citrix_cpbm_portal_settings_errorNotification_prefix,
        com_citrix_cpbm_portal_settings_helpdesk_phone,
        com_citrix_cpbm_portal_settings_proxy_server_ipList,
        com_citrix_cpbm_use_intranet_only,
        galvedex_error_notification_to,
        integration_analytics_google_analytics_account,
        integration_analytics_google_analytics_domain
    }

    private final Properties properties = new Properties();

    public Configuration() throws IOException {
        InputStream in = Configuration.class.getClassLoader().getResourceAsStream("portal.properties");
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    /**
     * @return the value of a setting that has no {@link Names} constant, or null
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getValue(Names name) {
        return properties.getProperty(name.name());
    }

    public boolean getBooleanValue(Names name) {
        return Boolean.valueOf(getValue(name));
    }

    public int getIntValue(Names name) {
        return Integer.parseInt(getValue(name).trim());
    }

    public String getPublicHost() {
        return getProperty("portal.public.host");
    }

    public String getPortalSchemaName() {
        return getProperty("portal.db.schema");
    }

    public String getCompanyName() {
        return getProperty("portal.company.name");
    }

    public String getSupportEmailAddress() {
        return getProperty("portal.support.email");
    }

    public String getContextPath() {
        return getProperty("portal.context.path");
    }

    public String[] getSupportedLocales() {
        return getProperty("portal.supported.locales").split("\\s*,\\s*");
    }
}
