/*
 * A login filter that, around the standard username/password authentication, checks a reCAPTCHA
 * answer when the session asks for one and then checks the request's host against the user's
 * tenant channel. doFilter passes through requests that need no authentication; for login requests
 * it asks isCaptchaTestRequired, gathers the client IP, challenge and response, and on a missing
 * or invalid answer ends the request through unsuccessfulAuthentication with a
 * CaptchaValidationException. Otherwise the parent filter runs and calls attemptAuthentication.
 * config must be injected before any request, since the captcha check, the IP lookup and the host
 * check all read it.
 */
package com.galvedex.web.filters;

import com.galvedex.model.User;
import com.galvedex.portal.config.Configuration;
import com.galvedex.utils.ServiceUtils;
import com.galvedex.web.filters.exceptions.CaptchaValidationException;
import com.galvedex.web.filters.exceptions.FqdnNotFoundException;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.tanesha.recaptcha.ReCaptcha;
import net.tanesha.recaptcha.ReCaptchaException;
import net.tanesha.recaptcha.ReCaptchaImpl;
import net.tanesha.recaptcha.ReCaptchaResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * Extends the UsernamePasswordAuthenticationFilter by enabling it to authenticate based on the CAPTCHA.
 */
public class CaptchaAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    public static final String SECURITY_FORM_CAPTCHA_CHALLENGE = "recaptcha_challenge_field";
    public static final String SECURITY_FORM_CAPTCHA_RESPONSE = "recaptcha_response_field";

    /**
     * Session attribute read by isCaptchaTestRequired; the captcha check runs only when it holds
     * Boolean true.
     */
    public static final String CAPTCHA_REQUIRED = "captchaRequired";

    public static final String CAPTCHA_FAILED = "captchaFailed";

    private final String captchaChallengeParameter = SECURITY_FORM_CAPTCHA_CHALLENGE;

    private final String captchaResponseParameter = SECURITY_FORM_CAPTCHA_RESPONSE;

    /**
     * Default client, replaceable through setCaptchaService.
     */
    protected ReCaptcha captchaService = new ReCaptchaImpl();

    // Injected
    protected Configuration config;

    @Override
    public void doFilter(final ServletRequest req, final ServletResponse res, final FilterChain chain)
            throws IOException, ServletException {

        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;
        boolean doFail = false;

        if (!requiresAuthentication(request, response)) {
            chain.doFilter(request, response);
            return;
        }

        if (isCaptchaTestRequired(request)) {
            String captchaRemoteaddr = convertFromNull(obtainRemoteAddr(request));
            String captchaChallenge = obtainChallenge(request);
            String captchaResponse = obtainResponse(request);
            // Only when both fields are absent does it fail without calling the service; if either
            // one is present the answer still goes to checkAnswer.
            if ((captchaChallenge == null) && (captchaResponse == null)) {
                doFail = true;
            } else {
                ReCaptchaResponse captchaVerifyResponse = null;
                try {
                    captchaVerifyResponse = captchaService.checkAnswer(captchaRemoteaddr, captchaChallenge,
                            captchaResponse);
                } catch (ReCaptchaException e) {
                    // A service error leaves captchaVerifyResponse null, which the next check
                    // treats as a failed answer.
                    logger.debug("Unable to perform captcha validation. Error:" + e.getMessage());
                }
                if ((captchaVerifyResponse == null) || !captchaVerifyResponse.isValid()) {
                    doFail = true;
                }
            }

            if (doFail) {
                AuthenticationException failed = new CaptchaValidationException("Captcha failed");
                // Returning here keeps the chain and the parent's authentication from running for
                // this request.
                unsuccessfulAuthentication(request, response, failed);
                return;
            }
        }
        super.doFilter(request, response, chain);
    }

    protected boolean isCaptchaTestRequired(HttpServletRequest request) {

        // The intranet-only setting turns the captcha off entirely, before the session is
        // consulted.
        if (Boolean.valueOf(config.getValue(Configuration.Names.com_citrix_cpbm_use_intranet_only))) {
            return false;
        }

        // getSession() creates a session when none exists.
        HttpSession session = request.getSession();
        Boolean captchaRequired = (Boolean) session.getAttribute(CAPTCHA_REQUIRED);
        if (session == null || captchaRequired == null) {
            return false;
        }
        return Boolean.valueOf(captchaRequired);
    }

    protected String obtainRemoteAddr(HttpServletRequest request) {
        return getRemoteUserIp(request);
    }

    protected String obtainChallenge(HttpServletRequest request) {
        return request.getParameter(captchaChallengeParameter);
    }

    protected String obtainResponse(HttpServletRequest request) {
        return request.getParameter(captchaResponseParameter);
    }

    public ReCaptcha getCaptchaService() {
        return captchaService;
    }

    public void setCaptchaService(ReCaptcha captchaService) {
        this.captchaService = captchaService;
    }

    public Configuration getConfig() {
        return config;
    }

    public void setConfig(Configuration config) {
        this.config = config;
    }

    private String convertFromNull(String s) {
        // Keeps a null address from being passed to checkAnswer.
        return s == null ? "" : s;
    }

    // this gets the remote user ip. it takes the right most ip that is not a configured proxy, in case we have
    // cascaded load balancers
    private String getRemoteUserIp(HttpServletRequest request) {

        String remoteUserIp = request.getRemoteAddr();
        String proxyServerIps = config.getValue(Configuration.Names.com_citrix_cpbm_portal_settings_proxy_server_ipList);
        proxyServerIps = (proxyServerIps != null) ? proxyServerIps.trim() : "";
        Set<String> proxyServers = new HashSet<String>(Arrays.asList(proxyServerIps.split("\\s*,\\s*")));

        // request is directly from proxy server
        if (proxyServers.contains(remoteUserIp)) {
            // load balancers may be chained, each one appending to the forwarded list
            String xForwardedIPs = request.getHeader("X-FORWARDED-FOR");

            if (xForwardedIPs != null && !xForwardedIPs.equals("")) {
                String[] xForwardedIPsArray = xForwardedIPs.split(",");
                // pick the right most IP that is not one of our proxy servers.
                for (int count = xForwardedIPsArray.length - 1; count >= 0; count--) {
                    if (!proxyServers.contains(xForwardedIPsArray[count].trim())) {
                        return xForwardedIPsArray[count].trim();
                    }
                }
            }
        }

        return remoteUserIp;
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException {
        // Credentials are checked by the parent first; its exceptions propagate before any host
        // check.
        Authentication authentication = super.attemptAuthentication(request, response);
        String publichost = config.getPublicHost();
        String serverName = request.getServerName();
        logger.debug(publichost + "..." + serverName);
        // The host check compares what ServiceUtils.resolveFqdn gives for the request's server
        // name and the configured public host with the fqdn prefix of the user's tenant source
        // channel.
        String urlResolvedFqdn = ServiceUtils.resolveFqdn(serverName, publichost);
        User user = (User) authentication.getPrincipal();
        String channelFqdn = null;
        if (user.getTenant() != null && user.getTenant().getSourceChannel() != null) {
            channelFqdn = user.getTenant().getSourceChannel().getFqdnPrefix();
        }
        // StringUtils.equals counts two nulls as equal, so a user without a source channel passes
        // only when the resolved value is also null; any mismatch rejects the login with
        // FqdnNotFoundException even though the credentials were correct.
        if (!StringUtils.equals(urlResolvedFqdn, channelFqdn)) {
            throw new FqdnNotFoundException("No such user..");
        }
        return authentication;
    }
}
