/*
 * Stand-in for an IP-to-country connector of another maker: it maps a client address to its country through a small
 * CIDR table of its own instead of a geolocation service.
 */
package connectors;

import com.galvedex.internal.service.IPtoCountryService;
import com.galvedex.portal.security.IpAddressRangeValidator;
import com.galvedex.service.exceptions.IPtoCountryException;
import com.galvedex.service.exceptions.InternalIPException;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IpToCountryConnector implements IPtoCountryService {

    /** CIDR block and country code pairs. */
    private static final String[][] TABLE = { { "192.0.2.0/24", "US" }, { "198.51.100.0/24", "FR" }, { "203.0.113.0/24", "IN" },
            { "100.64.0.0/10", "DE" } };

    public String getCountryCode(String ipAddress) throws IPtoCountryException, InternalIPException {
        try {
            InetAddress address = InetAddress.getByName(ipAddress);
            if (address.isLoopbackAddress() || address.isSiteLocalAddress() || address.isLinkLocalAddress()) {
                throw new InternalIPException("Internal address " + ipAddress + " has no country");
            }
            for (String[] entry : TABLE) {
                if (IpAddressRangeValidator.validate(entry[0], address)) {
                    return entry[1];
                }
            }
        } catch (UnknownHostException e) {
            throw new IPtoCountryException("Not an address: " + ipAddress);
        }
        throw new IPtoCountryException("No country known for " + ipAddress);
    }
}
