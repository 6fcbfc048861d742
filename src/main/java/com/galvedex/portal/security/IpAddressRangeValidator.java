package com.galvedex.portal.security;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Tells whether an address lies in a range given as a CIDR block (<code>10.1.0.0/16</code>) or as a single address.
 */
public class IpAddressRangeValidator {

    private IpAddressRangeValidator() {
    }

    public static boolean validate(String ipRange, InetAddress address) throws UnknownHostException {
        String[] parts = ipRange.trim().split("/");
        byte[] network = InetAddress.getByName(parts[0]).getAddress();
        byte[] client = address.getAddress();
        if (network.length != client.length) {
            return false;
        }
        int prefixLength = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : network.length * 8;
        for (int bit = 0; bit < prefixLength; bit++) {
            int mask = 0x80 >> (bit % 8);
            if ((network[bit / 8] & mask) != (client[bit / 8] & mask)) {
                return false;
            }
        }
        return true;
    }
}
