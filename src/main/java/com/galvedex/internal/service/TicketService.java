package com.galvedex.internal.service;

/**
 * The ticketing of a support connector.
 */
public interface TicketService {

    enum Capability {
        CREATE_AND_VIEW, VIEW_ONLY
    }
}
