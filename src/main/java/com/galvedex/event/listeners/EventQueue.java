package com.galvedex.event.listeners;

import com.galvedex.model.Event;

/**
 * Holds the events created while a request is handled, until the request ends.
 */
public interface EventQueue {

    /**
     * Queues the event when a request is being handled on this thread, else saves it at once.
     */
    void add(Event event);

    /**
     * Saves the queued events of this thread.
     */
    void flush();

    /**
     * Drops the queued events of this thread.
     */
    void clear();
}
