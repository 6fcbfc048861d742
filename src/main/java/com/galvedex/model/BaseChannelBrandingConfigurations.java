package com.galvedex.model;

/**
 * The branding of a channel.
 */
public class BaseChannelBrandingConfigurations {

    private String cssFileName;
    private String logoImageFileName;
    private String favIconImageFileName;
    private String defaultLocale;

    public String getCssFileName() {
        return cssFileName;
    }

    public void setCssFileName(String cssFileName) {
        this.cssFileName = cssFileName;
    }

    public String getLogoImageFileName() {
        return logoImageFileName;
    }

    public void setLogoImageFileName(String logoImageFileName) {
        this.logoImageFileName = logoImageFileName;
    }

    public String getFavIconImageFileName() {
        return favIconImageFileName;
    }

    public void setFavIconImageFileName(String favIconImageFileName) {
        this.favIconImageFileName = favIconImageFileName;
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }

    public void setDefaultLocale(String defaultLocale) {
        this.defaultLocale = defaultLocale;
    }
}
