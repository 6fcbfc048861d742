package com.galvedex.model;

/**
 * A comment on a support ticket.
 */
public class TicketComment {
}
