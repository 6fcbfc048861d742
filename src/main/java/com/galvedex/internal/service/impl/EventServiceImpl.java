package com.galvedex.internal.service.impl;

import com.galvedex.event.listeners.EventQueue;
import com.galvedex.internal.service.EventService;
import com.galvedex.model.AuditLog;
import com.galvedex.model.AuditLogEvent;
import com.galvedex.model.Event;
import com.galvedex.model.User;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

/**
 * The notifications of users and their audit logs, in the portal database.
 */
@Service
public class EventServiceImpl implements EventService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private EventQueue eventQueue;

    public Event createEvent(Date createdAt, User user, String message, String messageArgs, Event.Source source, Event.Scope scope,
            Event.Category category, Event.Severity severity, boolean alert) {
        Event event = new Event();
        event.setCreatedAt(createdAt);
        event.setUser(user);
        event.setMessage(message);
        event.setMessageArgs(messageArgs);
        event.setSource(source);
        event.setScope(scope);
        event.setCategory(category);
        event.setSeverity(severity);
        event.setAlert(alert);
        eventQueue.add(event);
        return event;
    }

    /**
     * Lists the user's events of one day of the user's time zone, newest first; a null filter filters nothing.
     */
    public List<Event> showEvents(final User user, String date, int page, int perPage, Event.Source source, Event.Scope scope,
            Event.Category category, Event.Severity severity, String message, boolean alertsOnly) {
        List<Object> args = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder("SELECT id, created_at, message, message_args, source, scope, category, severity, alert "
                + "FROM events WHERE ").append(dayCondition(user, date, args));
        Object[][] filters = { { "source", source }, { "scope", scope }, { "category", category }, { "severity", severity },
                { "message", message } };
        for (Object[] filter : filters) {
            if (filter[1] != null) {
                sql.append(" AND ").append(filter[0]).append(" = ?");
                args.add(filter[1].toString());
            }
        }
        if (alertsOnly) {
            sql.append(" AND alert = TRUE");
        }
        sql.append(" ORDER BY created_at DESC, id DESC LIMIT ? OFFSET ?");
        args.add(perPage);
        args.add((page - 1) * perPage);
        return jdbcTemplate.query(sql.toString(), new RowMapper<Event>() {
            public Event mapRow(ResultSet rs, int rowNum) throws SQLException {
                Event event = new Event();
                event.setId(rs.getLong("id"));
                event.setUser(user);
                event.setCreatedAt(rs.getTimestamp("created_at"));
                event.setMessage(rs.getString("message"));
                event.setMessageArgs(rs.getString("message_args"));
                event.setSource(Event.Source.valueOf(rs.getString("source")));
                event.setScope(Event.Scope.valueOf(rs.getString("scope")));
                event.setCategory(Event.Category.valueOf(rs.getString("category")));
                event.setSeverity(Event.Severity.valueOf(rs.getString("severity")));
                event.setAlert(rs.getBoolean("alert"));
                return event;
            }
        }, args.toArray());
    }

    public Long getEventsCount(User user, String date) {
        List<Object> args = new ArrayList<Object>();
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM events WHERE " + dayCondition(user, date, args), Long.class,
                args.toArray());
    }

    private static String dayCondition(User user, String date, List<Object> args) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone(user.getTimeZone()));
        Calendar day = Calendar.getInstance(format.getTimeZone());
        try {
            day.setTime(format.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a yyyy-MM-dd date: " + date, e);
        }
        args.add(user.getId());
        args.add(new Timestamp(day.getTimeInMillis()));
        day.add(Calendar.DATE, 1);
        args.add(new Timestamp(day.getTimeInMillis()));
        return "user_id = ? AND created_at >= ? AND created_at < ?";
    }

    public void publishLoginEvent(AuditLogEvent auditLogEvent) {
        for (AuditLog auditLog : auditLogEvent.getAuditLogs()) {
            jdbcTemplate.update("INSERT INTO audit_logs (user_id, action, auditable, current_state, created_at) VALUES (?, ?, ?, ?, ?)",
                    auditLog.getUser().getId(), auditLog.getAction(), auditLog.getAuditable(), auditLog.getCurrentState(),
                    new Timestamp(auditLogEvent.getTimestamp()));
        }
    }
}
