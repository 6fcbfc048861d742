/*
 * Declares paired getters and setters for portal settings held against a servlet request: channel
 * FQDN, deleted channel FQDN, preferred locale, preview channel code and authentication flag.
 */
package com.galvedex.web.interceptors;

import javax.servlet.http.HttpServletRequest;

public interface PortalThemeResolver {
	public String getChannelFqdn(HttpServletRequest request);

	public void setChannelFqdn(HttpServletRequest request, String fqdn);

	public String getDeletedChannelFqdn(HttpServletRequest request);

	public void setDeletedChannelFqdn(HttpServletRequest request, String deletedChannelFqdn);

	public String getPreferedLocale(HttpServletRequest request);

	public void setPreferedLocale(HttpServletRequest request,
			String preferedLocale);

	/**
	 * Hostname alone takes no request argument, so its value cannot be scoped by request through
	 * this call.
	 */
	public String getHostname();

	public void setHostname(String hostname);

	public String getPreviewChannelCode(HttpServletRequest request);

	public void setPreviewChannelCode(HttpServletRequest request, String previewChannelCode);

    /**
     * Returns a primitive boolean, so an unset state cannot come back as null.
     */
    public boolean isAuthenticated(HttpServletRequest request);

    public void setAuthenticated(HttpServletRequest request, boolean authenticated);
}
