/*
 * Before each handler runs, this interceptor picks which channel's branding the theme resolver
 * should apply and records it on the resolver. A preview channel code in the request wins.
 * Otherwise the signed-in user's tenant source channel is used. Failing that, a prefix derived
 * from the server name is looked up as a channel. Each branch ends by storing a prefix or null
 * through setChannelFqdn, and a found channel with branding also sets the preferred locale.
 * preHandle returns true unless it throws.
 */
package com.galvedex.web.interceptors;

import com.galvedex.model.Channel;
import com.galvedex.model.User;
import com.galvedex.portal.config.Configuration;
import com.galvedex.service.ChannelService;
import com.galvedex.utils.ServiceUtils;
import com.galvedex.web.controllers.AbstractAuthenticatedController;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.ThemeResolver;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.servlet.support.RequestContextUtils;

public class ChannelThemeChangeInterceptor extends HandlerInterceptorAdapter {
	/**
	 * Sentinel from checkAndGetFqdnPrefix for a user channel that has no prefix. It lets preHandle
	 * store null without falling back to the server-name lookup, which a plain null return
	 * triggers.
	 */
	private static final String NO_FQDN_CONFIGURED = "NO-CHN-FQDN-ChannelThemeChangeInterceptor.class";

	@Autowired
	private Configuration configuration;
	@Autowired
    private ChannelService channelService;

	@Override
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws ServletException  {
		ThemeResolver themeResolver = RequestContextUtils
				.getThemeResolver(request);
		String previewChannelCode = request.getParameter("previewchannelcode");

		if (themeResolver == null) {
			// If no theme resolver found, throw exception
			throw new IllegalStateException(
					"No ThemeResolver found: not in a DispatcherServlet request?");
		}

		String finalFqdn = null;

		// The configured resolver must implement PortalThemeResolver, or this cast throws
		// ClassCastException.
		PortalThemeResolver portalThemeResolver = (PortalThemeResolver) themeResolver;
		String publichost = configuration.getPublicHost();
		String serverName = request.getServerName();

		// set host name
		portalThemeResolver.setHostname(publichost);

		// The locale and the authenticated flag are reset first so that values from an earlier
		// request do not carry over. Later steps set them again only when branding or an
		// authenticated controller is found.
		portalThemeResolver.setPreferedLocale(request, null);
		portalThemeResolver.setAuthenticated(request, false);

		if (StringUtils.isNotBlank(previewChannelCode)) {
			Channel channel = channelService.locateByChannelCode(previewChannelCode);
			portalThemeResolver.setChannelFqdn(request, channel != null ? channel.getFqdnPrefix() : null);
			portalThemeResolver.setPreviewChannelCode(request, previewChannelCode);
		} else {
			finalFqdn = checkAndGetFqdnPrefix(request, handler, portalThemeResolver);

			// Example: a user channel with prefix "shop" yields "shop", which is stored directly.
			// A channel without a prefix yields the sentinel, so null is stored. No user or no
			// channel yields null, and control falls to the server-name branch.
			if (StringUtils.isNotBlank(finalFqdn)) {
				if (NO_FQDN_CONFIGURED.equals(finalFqdn)) {
					portalThemeResolver.setChannelFqdn(request, null);
				} else {
					portalThemeResolver.setChannelFqdn(request, finalFqdn);
				}
			} else if (StringUtils.isNotBlank(serverName)) {
				// resolve FQDN
				finalFqdn = ServiceUtils.resolveFqdn(serverName, publichost);

				if (StringUtils.isBlank(finalFqdn)) {
					portalThemeResolver.setChannelFqdn(request, null);
				} else {
					// locate channel using FQDN.
					Channel channel = channelService
					.findByFqdnPrefix(finalFqdn, false);
					if(channel != null) {
						portalThemeResolver.setChannelFqdn(request, finalFqdn);
						if (channel.getChannelBrandingConfigurations() != null)
						{
							portalThemeResolver.setPreferedLocale(request, channel.getChannelBrandingConfigurations().getDefaultLocale());
						}
					} else {
						// A derived prefix that matches no channel is kept as the deleted prefix,
						// which the resolver compares against when the prefix is read back.
						portalThemeResolver.setChannelFqdn(request, null);
						portalThemeResolver.setDeletedChannelFqdn(request, finalFqdn);
					}
				}
			} else {
			    portalThemeResolver.setChannelFqdn(request, null);
			}
		}
		return true;
	}

	private String checkAndGetFqdnPrefix(HttpServletRequest request,
			Object handler, PortalThemeResolver portalThemeResolver) {
		// Only authenticated controllers mark the request authenticated and can supply a prefix;
		// any other handler gets null.
		if (handler instanceof AbstractAuthenticatedController) {
			portalThemeResolver.setAuthenticated(request, true);

			AbstractAuthenticatedController controller = (AbstractAuthenticatedController)handler;
			User user = controller.getCurrentUser();
			if(user != null){
				Channel channel = user.getTenant().getSourceChannel();
				if (channel != null) {
					if (channel.getFqdnPrefix() == null) {
						return NO_FQDN_CONFIGURED;
					} else {
						if (channel.getChannelBrandingConfigurations() != null)
						{
							portalThemeResolver.setPreferedLocale(request, channel.getChannelBrandingConfigurations().getDefaultLocale());
						}
						return channel.getFqdnPrefix();
					}
				}
			}
		}
		return null;
	}

}
