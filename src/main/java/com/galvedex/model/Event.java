package com.galvedex.model;

import java.util.Date;

/**
 * A notification shown to a user.
 */
public class Event {

    private Long id;
    private User user;
    private Date createdAt;
    private String message;
    private String messageArgs;
    private Source source;
    private Scope scope;
    private Category category;
    private Severity severity;
    private boolean alert;

    public enum Source {
        PORTAL, CLOUD
    }

    public enum Scope {
        USER, TENANT
    }

    public enum Category {
        ACCOUNT, BILLING
    }

    public enum Severity {
        INFORMATION, WARNING, CRITICAL
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageArgs() {
        return messageArgs;
    }

    public void setMessageArgs(String messageArgs) {
        this.messageArgs = messageArgs;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }
}
