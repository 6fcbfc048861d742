/*
 * Spring Security failure handler that first lets the parent class send the failure response to
 * the configured URL. It then counts failed logins in the HTTP session and sets a captcha-required
 * flag once the count reaches a configured threshold. The session keys are public constants, so
 * other code can read the same attributes.
 */
package com.galvedex.web.handlers;

import com.galvedex.internal.service.PrivilegeService;
import com.galvedex.portal.config.Configuration;
import com.galvedex.service.UserService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;

public class CustomAuthenticationFailureHandler extends SimpleUrlAuthenticationFailureHandler {
    public static final String CAPTCHA_REQUIRED = "captchaRequired";
    public static final String FAILED_LOGIN_COUNT_SESSION = "failedLoginCount";
    public static final String CAPTCHA_FAILED = "captchaFailed";
    
    @Autowired
    private Configuration config;
    
    @Autowired
    protected UserService userService;
    
    @Autowired
    protected PrivilegeService privilegeService;
    
    public CustomAuthenticationFailureHandler(String defaultFailureUrl) {
        super(defaultFailureUrl);
    }

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException, ServletException {
        // The parent sends the response before counting, so the session updates below take effect
        // for the next request in this session.
        super.onAuthenticationFailure(request, response, exception);

        logger.debug("Entering custom code of onAuthenticationFailure");
        // getSession() creates a session if none exists, so even a first failure is counted.
        HttpSession session = request.getSession();
        
        Integer failedSessionCount = (Integer)session.getAttribute(FAILED_LOGIN_COUNT_SESSION);
        // A missing attribute means no earlier failure in this session, so the count starts at 1;
        // otherwise it grows by one.
        if (failedSessionCount != null) {
            failedSessionCount++;
        } else {
            failedSessionCount = 1;
        }

        // With a threshold of 3, the third failure gives a count of 3 and sets captchaRequired to
        // true; nothing in this class clears that flag.
        if (failedSessionCount >= config.getIntValue(Configuration.Names.com_citrix_cpbm_accountManagement_security_logins_captchaThreshold)) {
            session.setAttribute(CAPTCHA_REQUIRED, true);
        }
        // Writes the new count back, because the increment only changed the local Integer
        // variable, not the stored attribute.
        session.setAttribute(FAILED_LOGIN_COUNT_SESSION, failedSessionCount);

        logger.debug("Exiting custom code of onAuthenticationFailure");
    }
}
