package com.citrix.cpbm.platform.spi;

/**
 * A page that a connector serves, by its address.
 */
public class View {

    private final String url;

    public View(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
