/*
 * Stand-in for a ticketing connector of another maker: it only reports the capability that the setting
 * portal.ticket.capability names.
 */
package connectors;

import com.galvedex.internal.service.TicketService;
import com.galvedex.portal.config.Configuration;

import org.springframework.beans.factory.annotation.Autowired;

public class TicketDeskConnector implements TicketService {

    @Autowired
    private Configuration config;

    public Capability getCapability() {
        return Capability.valueOf(config.getProperty("portal.ticket.capability"));
    }
}
