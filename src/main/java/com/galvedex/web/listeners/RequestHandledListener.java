/*
 * Ties queued events to the outcome of each request. After Spring publishes a RequestHandledEvent,
 * a failed request clears the EventQueue and discards its events, while a successful one flushes
 * it. The no-argument constructor serves field autowiring, and the other constructor accepts a
 * queue directly.
 */
package com.galvedex.web.listeners;

import com.galvedex.event.listeners.EventQueue;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;
import org.springframework.web.context.support.RequestHandledEvent;

/**
 * This listener is used to flush/ discard events generated during a request processing.
 * Internally it uses {@link EventQueue} to flush and clear the queued events.
 */
@Component
public class RequestHandledListener implements ApplicationListener<RequestHandledEvent> {

    private final Logger logger = Logger.getLogger(RequestHandledListener.class);
    
    @Autowired
    private EventQueue queue;
    
    public RequestHandledListener(){}
    
    public RequestHandledListener(EventQueue queue) {
        super();
        this.queue = queue;
    }

    @Override
    public void onApplicationEvent(RequestHandledEvent event) {
        // wasFailure is true when the request recorded a failure cause.
        if(event.wasFailure()) {
            // The username is appended only when it is non-null, for example ", UserName: jdoe";
            // otherwise a single space is appended.
            logger.warn("Request handled: failure... discarding events generated " + (event.getUserName() == null ? " " :", UserName: " + event.getUserName()));
            queue.clear();
        }
        else {
            logger.debug("Request handled: success... flushing events generated " + (event.getUserName() == null ? " " : ", UserName: " + event.getUserName()));
            queue.flush();
        }
    }
    
}
