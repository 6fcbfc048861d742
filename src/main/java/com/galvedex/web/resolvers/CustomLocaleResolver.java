package com.galvedex.web.resolvers;

import com.galvedex.web.interceptors.PortalThemeResolver;

import java.security.Principal;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.LocaleUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.web.servlet.ThemeResolver;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.servlet.support.RequestContextUtils;
import org.springframework.web.util.WebUtils;

/**
 * This is the implementation of the {@link CustomLocaleResolver} that resolves languages using the request, the session and the theme resolver.
 */
public class CustomLocaleResolver extends SessionLocaleResolver {
    @Override
    public Locale resolveLocale(HttpServletRequest request) {
        //if the language param is found, we give this preference
        if (StringUtils.isNotBlank(request.getParameter("lang"))) {
            try {
                WebUtils.setSessionAttribute(request, LOCALE_SESSION_ATTRIBUTE_NAME, LocaleUtils.toLocale(request.getParameter("lang")));
                return LocaleUtils.toLocale(request.getParameter("lang"));
            } catch (IllegalArgumentException e) {
            }
        }

        //the following preferences only apply to anonymous users
        Principal principal = request.getUserPrincipal();
        ThemeResolver themeResolver = RequestContextUtils.getThemeResolver(request);
        if (themeResolver != null && principal == null) {
            //locale stored in the session
            Locale locale = (Locale) WebUtils.getSessionAttribute(request, LOCALE_SESSION_ATTRIBUTE_NAME);
            if (locale != null) {
                return locale;
            }

            //preferred locale from the theme resolver
            PortalThemeResolver portalThemeResolver = (PortalThemeResolver) themeResolver;
            if (StringUtils.isNotBlank(portalThemeResolver.getPreferedLocale(request))) {
                return LocaleUtils.toLocale(portalThemeResolver.getPreferedLocale(request));
            }
        }

        //fall back to the session locale, the default locale or the browser header
        return super.resolveLocale(request);
    }
}
