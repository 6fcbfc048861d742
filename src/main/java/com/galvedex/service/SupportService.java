package com.galvedex.service;

import com.galvedex.internal.service.TicketService;

/**
 * The support desk of the portal.
 */
public interface SupportService {

    TicketService.Capability getTicketCapability();
}
