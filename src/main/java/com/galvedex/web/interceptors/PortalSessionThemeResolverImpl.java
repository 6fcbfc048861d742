/*
 * This theme resolver keeps channel branding state in HTTP session attributes, one key per value:
 * channel prefix, deleted prefix, preferred locale, preview channel code and authenticated flag.
 * Reads of the channel prefix and the deleted prefix can fall back to a prefix derived from the
 * request's server name and the hostname field. The hostname is an instance field, not session
 * state, so all sessions share the last value set.
 */
package com.galvedex.web.interceptors;

import com.galvedex.utils.ServiceUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.servlet.theme.SessionThemeResolver;
import org.springframework.web.util.WebUtils;

public class PortalSessionThemeResolverImpl extends SessionThemeResolver implements PortalThemeResolver{

    /**
     * Session attribute keys. The class-name prefix keeps them apart from other session
     * attributes.
     */
    private static final String CHANNEL_FQDN_NAME = "PortalSessionThemeResolverImpl.FQDN_NAME";
    private static final String DELETED_CHANNEL_FQDN_NAME = "PortalSessionThemeResolverImpl.DELETED_FQDN_NAME";
    private static final String CHANNEL_FQDN_PREFERED_LOCALE = "PortalSessionThemeResolverImpl.FQDN_LOCALE";
    private static final String PREVIEW_CHANNEL_CODE = "PortalSessionThemeResolverImpl.PREVIEW_CHANNEL_CODE";
    private static final String IS_REQUEST_AUTHENTICATED = "PortalSessionThemeResolverImpl.IS_REQUEST_AUTHENTICATED";

    private String hostname;

    @Override
    public String getChannelFqdn(HttpServletRequest request) {
        String val = (String) WebUtils.getSessionAttribute(request, CHANNEL_FQDN_NAME);
        String deletedFqdn = (String) WebUtils.getSessionAttribute(request, DELETED_CHANNEL_FQDN_NAME);
        // Example: a stored "shop" with no deleted prefix returns "shop". A stored "shop" equal to
        // the deleted prefix falls through to deriveFqdn. Nothing stored returns null without
        // deriving anything.
        if(StringUtils.isBlank(val)){
            return null;
        }

        if (StringUtils.isNotBlank(val) && !StringUtils.equals(val, deletedFqdn)){
            return val;
        }

        return deriveFqdn(request);
    }

    @Override
    public void setChannelFqdn(HttpServletRequest request, String fqdn) {
        WebUtils.setSessionAttribute(request, CHANNEL_FQDN_NAME, fqdn);
    }

    @Override
    public String getDeletedChannelFqdn(HttpServletRequest request) {
        String val = (String) WebUtils.getSessionAttribute(request, DELETED_CHANNEL_FQDN_NAME);
        // Unlike getChannelFqdn, a missing value here is replaced by the derived prefix instead of
        // null.
        if(StringUtils.isBlank(val)){
            return deriveFqdn(request);
        }
        return val;
    }

    @Override
    public void setDeletedChannelFqdn(HttpServletRequest request, String deletedChannelFqdn) {
        WebUtils.setSessionAttribute(request, DELETED_CHANNEL_FQDN_NAME, deletedChannelFqdn);
    }

    @Override
    public String getPreferedLocale(HttpServletRequest request) {
        return (String) WebUtils.getSessionAttribute(request, CHANNEL_FQDN_PREFERED_LOCALE);
    }

    @Override
    public void setPreferedLocale(HttpServletRequest request,
                                  String preferedLocale) {
        WebUtils.setSessionAttribute(request, CHANNEL_FQDN_PREFERED_LOCALE, preferedLocale);
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    private String deriveFqdn(HttpServletRequest request){
        return ServiceUtils.resolveFqdn(request.getServerName(), getHostname());
    }

    @Override
    public String getPreviewChannelCode(HttpServletRequest request) {
        String val = (String) WebUtils.getSessionAttribute(request, PREVIEW_CHANNEL_CODE);
        return val;
    }

	@Override
	public void setPreviewChannelCode(HttpServletRequest request, String previewChannelCode) {
		String val = (String) WebUtils.getSessionAttribute(request, PREVIEW_CHANNEL_CODE);
		// The write happens only when the code differs, so sending the same preview code again
		// leaves the session attribute untouched.
		if (!StringUtils.equals(previewChannelCode, val)){
			WebUtils.setSessionAttribute(request, PREVIEW_CHANNEL_CODE, previewChannelCode);
		}
	}

	@Override
    public boolean isAuthenticated(HttpServletRequest request) {
        Boolean val = (Boolean) WebUtils.getSessionAttribute(request, IS_REQUEST_AUTHENTICATED);
        // A missing flag in the session reads as not authenticated.
        if (val == null) {
            return false;
        }
        return val.booleanValue();
    }

    @Override
    public void setAuthenticated(HttpServletRequest request,
                                 boolean authenticated) {
        WebUtils.setSessionAttribute(request, IS_REQUEST_AUTHENTICATED, authenticated);
    }
}
