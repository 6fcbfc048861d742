package com.galvedex.persistence.hibernate.interceptor;

/**
 * Names the actions that audit logs record.
 */
public class AuditLogInterceptor {

    public enum Action {
        Login
    }
}
