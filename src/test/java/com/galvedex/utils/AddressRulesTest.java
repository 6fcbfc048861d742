package com.galvedex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvedex.model.IPtoCountry;
import com.galvedex.portal.security.IpAddressRangeValidator;

import java.net.InetAddress;

import org.junit.Test;

public class AddressRulesTest {

    @Test
    public void fqdnPrefixOfAServerNameUnderThePublicHost() {
        assertEquals("acme", ServiceUtils.resolveFqdn("www.acme.galvedex.com", "galvedex.com"));
        assertNull(ServiceUtils.resolveFqdn("www.galvedex.com", "galvedex.com"));
        assertNull(ServiceUtils.resolveFqdn("acme.galvedex.com", null));
    }

    @Test
    public void addressRanges() throws Exception {
        InetAddress address = InetAddress.getByName("10.1.200.7");
        assertTrue(IpAddressRangeValidator.validate(" 10.1.200.7 ", address));
        assertFalse(IpAddressRangeValidator.validate("::1", address));
    }

    private static boolean blackListed(String country, String blackList, String whiteList) {
        IPtoCountry ipToCountry = new IPtoCountry();
        ipToCountry.setCountryCode(country);
        return ipToCountry.checkBlackListed(blackList, whiteList);
    }

    @Test
    public void aNonEmptyWhiteListDecidesElseTheBlackList() {
        assertFalse(blackListed("IN", "US", "IN, FR"));
        assertTrue(blackListed("US", "CN , US", " "));
    }
}
