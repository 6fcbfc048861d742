package com.galvedex.event.listeners.impl;

import com.galvedex.event.listeners.EventQueue;
import com.galvedex.model.Event;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Queues the events created while the DispatcherServlet handles a request on this thread; other events are saved at once.
 */
@Component
public class EventQueueImpl implements EventQueue {

    private static final ThreadLocal<List<Event>> QUEUE = new ThreadLocal<List<Event>>() {
        @Override
        protected List<Event> initialValue() {
            return new ArrayList<Event>();
        }
    };

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public void add(Event event) {
        RequestAttributes request = RequestContextHolder.getRequestAttributes();
        if (request != null && request.getAttribute(DispatcherServlet.WEB_APPLICATION_CONTEXT_ATTRIBUTE, RequestAttributes.SCOPE_REQUEST) != null) {
            QUEUE.get().add(event);
        } else {
            save(event);
        }
    }

    public void flush() {
        for (Event event : QUEUE.get()) {
            save(event);
        }
        clear();
    }

    public void clear() {
        QUEUE.remove();
    }

    private void save(Event event) {
        jdbcTemplate.update("INSERT INTO events (user_id, created_at, message, message_args, source, scope, category, severity, alert) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", event.getUser().getId(), new Timestamp(event.getCreatedAt().getTime()),
                event.getMessage(), event.getMessageArgs(), event.getSource().name(), event.getScope().name(), event.getCategory().name(),
                event.getSeverity().name(), event.isAlert());
    }
}
