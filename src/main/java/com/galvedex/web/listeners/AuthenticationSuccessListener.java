/*
 * Records each successful login as an audit entry and as a user notification. The principal is
 * cast to User and the details to WebAuthenticationDetails, so an authentication whose principal
 * or details have other types fails with a ClassCastException. The audit entry goes to
 * EventService.publishLoginEvent inside a one-element set wrapped in an AuditLogEvent. The
 * notification is created afterwards through createEvent, and the success is logged last.
 */
package com.galvedex.web.listeners;

import com.galvedex.internal.service.EventService;
import com.galvedex.model.AuditLog;
import com.galvedex.model.AuditLogEvent;
import com.galvedex.model.Auditable;
import com.galvedex.model.Event;
import com.galvedex.model.User;
import com.galvedex.persistence.hibernate.interceptor.AuditLogInterceptor;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.security.authentication.event.AuthenticationSuccessEvent;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.stereotype.Component;

/**
 * Application listener hook to intercept user authentication success events.
 */
@Component
public class AuthenticationSuccessListener implements ApplicationListener<AuthenticationSuccessEvent> {

    @Autowired
    private EventService eventService;

    private Logger logger = Logger.getLogger(AuthenticationSuccessListener.class);

    @Autowired
    private ApplicationContext applicationContext;

    @Override
    public void onApplicationEvent(AuthenticationSuccessEvent event) {
        User user = (User) event.getAuthentication().getPrincipal();
        WebAuthenticationDetails details = (WebAuthenticationDetails) event.getAuthentication().getDetails();
        AuditLog auditLog = new AuditLog();
        // The user is also cast to Auditable, so User objects reaching here must implement it; the
        // audit target is whatever that view returns.
        auditLog.setAuditable(((Auditable) user).getTarget());
        auditLog.setCurrentState("user:\""+user.getUsername()+"\",IP Address:\""+details.getRemoteAddress()+"\"");
        auditLog.setAction(AuditLogInterceptor.Action.Login.name());
        auditLog.setUser(user);
        Set<AuditLog> auditLogs = new HashSet<AuditLog>();
        auditLogs.add(auditLog);
        // The listener itself is passed as the event source.
        AuditLogEvent auditLogEvent = new AuditLogEvent(this, auditLogs);
        eventService.publishLoginEvent(auditLogEvent);
        createLoginNotification(user);
        logger.info("User : " + user.getUsername() + " logged in successfully.");
    }

    /**
     * Create a notification to indicate user logged in to portal.
     * 
     * @param user the user who logged in
     */
    private void createLoginNotification(User user) {
        // The message is a fixed key-like string, and the username is its single argument.
        String message = "logged.in";
        String messageArgs = user.getUsername();
        eventService.createEvent(new Date(), user, message, messageArgs, Event.Source.PORTAL, Event.Scope.USER, Event.Category.ACCOUNT,
            Event.Severity.INFORMATION, true);
    }

}
