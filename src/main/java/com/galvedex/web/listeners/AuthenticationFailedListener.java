package com.galvedex.web.listeners;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationListener;
import org.springframework.security.authentication.event.AbstractAuthenticationFailureEvent;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.stereotype.Component;

/**
 * Application listener hook to intercept user authentication failure events.
 */
@Component
public class AuthenticationFailedListener implements ApplicationListener<AbstractAuthenticationFailureEvent> {

    private Logger logger = Logger.getLogger(AuthenticationFailedListener.class);


    /**
     * Handle an application event.
     *
     * @param event the event to respond to
     */
    @Override
    public void onApplicationEvent(AbstractAuthenticationFailureEvent event) {
        logger.info("Failed authentication for user '" + event.getAuthentication().getName() + "' from ip " + ((WebAuthenticationDetails)event.getAuthentication().getDetails()).getRemoteAddress() + " caused by " + event.getException().toString());
    }
}
