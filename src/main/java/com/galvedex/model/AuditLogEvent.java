package com.galvedex.model;

import java.util.Set;

import org.springframework.context.ApplicationEvent;

/**
 * Carries audit logs to be recorded.
 */
public class AuditLogEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1L;

    private final Set<AuditLog> auditLogs;

    public AuditLogEvent(Object source, Set<AuditLog> auditLogs) {
        super(source);
        this.auditLogs = auditLogs;
    }

    public Set<AuditLog> getAuditLogs() {
        return auditLogs;
    }
}
