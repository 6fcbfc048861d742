package com.galvedex.model;

/**
 * A sales channel, with its own branding and settings.
 */
public class Channel {

    private Long id;
    private String uuid;
    private String code;
    private String name;
    private String fqdnPrefix;
    private BaseChannelBrandingConfigurations channelBrandingConfigurations;
    private BaseChannelBrandingConfigurations unPublishedChannelBrandingConfigurations;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFqdnPrefix() {
        return fqdnPrefix;
    }

    public void setFqdnPrefix(String fqdnPrefix) {
        this.fqdnPrefix = fqdnPrefix;
    }

    public BaseChannelBrandingConfigurations getChannelBrandingConfigurations() {
        return channelBrandingConfigurations;
    }

    public void setChannelBrandingConfigurations(BaseChannelBrandingConfigurations channelBrandingConfigurations) {
        this.channelBrandingConfigurations = channelBrandingConfigurations;
    }

    public BaseChannelBrandingConfigurations getUnPublishedChannelBrandingConfigurations() {
        return unPublishedChannelBrandingConfigurations;
    }

    public void setUnPublishedChannelBrandingConfigurations(BaseChannelBrandingConfigurations unPublishedChannelBrandingConfigurations) {
        this.unPublishedChannelBrandingConfigurations = unPublishedChannelBrandingConfigurations;
    }
}
