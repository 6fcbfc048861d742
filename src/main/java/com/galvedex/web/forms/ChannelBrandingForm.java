package com.galvedex.web.forms;

import org.springframework.web.multipart.MultipartFile;

/**
 * Form for uploading a channel's branding.
 */
public class ChannelBrandingForm {

    private MultipartFile logo;
    private MultipartFile favicon;
    private MultipartFile css;

    public MultipartFile getLogo() {
        return logo;
    }

    public void setLogo(MultipartFile logo) {
        this.logo = logo;
    }

    public MultipartFile getFavicon() {
        return favicon;
    }

    public void setFavicon(MultipartFile favicon) {
        this.favicon = favicon;
    }

    public MultipartFile getCss() {
        return css;
    }

    public void setCss(MultipartFile css) {
        this.css = css;
    }
}
