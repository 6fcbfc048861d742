package com.galvedex.internal.service;

import com.galvedex.model.AuditLogEvent;
import com.galvedex.model.Event;
import com.galvedex.model.User;

import java.util.Date;
import java.util.List;

/**
 * Creates and lists the notifications of users, and records their audit logs.
 */
public interface EventService {

    List<Event> showEvents(User user, String date, int page, int perPage, Event.Source source, Event.Scope scope,
            Event.Category category, Event.Severity severity, String message, boolean alertsOnly);

    Long getEventsCount(User user, String date);

    void publishLoginEvent(AuditLogEvent auditLogEvent);

    Event createEvent(Date createdAt, User user, String message, String messageArgs, Event.Source source, Event.Scope scope,
            Event.Category category, Event.Severity severity, boolean alert);
}
