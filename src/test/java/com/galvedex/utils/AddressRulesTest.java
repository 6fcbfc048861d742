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
        assertEquals("acme", ServiceUtils.resolveFqdn("acme.galvedex.com", "galvedex.com"));
        assertEquals("acme", ServiceUtils.resolveFqdn("www.acme.galvedex.com", "galvedex.com"));
        assertEquals("eu.acme", ServiceUtils.resolveFqdn("eu.acme.galvedex.com", "galvedex.com"));
        assertNull(ServiceUtils.resolveFqdn("galvedex.com", "galvedex.com"));
        assertNull(ServiceUtils.resolveFqdn("www.galvedex.com", "galvedex.com"));
        assertNull(ServiceUtils.resolveFqdn("example.org", "galvedex.com"));
        assertNull(ServiceUtils.resolveFqdn("acme.galvedex.com", null));
    }

    @Test
    public void addressRanges() throws Exception {
        InetAddress address = InetAddress.getByName("10.1.200.7");
        assertTrue(IpAddressRangeValidator.validate("10.1.0.0/16", address));
        assertFalse(IpAddressRangeValidator.validate("10.2.0.0/16", address));
        assertTrue(IpAddressRangeValidator.validate("10.1.200.0/21", address));
        assertFalse(IpAddressRangeValidator.validate("10.1.192.0/21", address));
        assertTrue(IpAddressRangeValidator.validate(" 10.1.200.7 ", address));
        assertFalse(IpAddressRangeValidator.validate("10.1.200.8", address));
        assertTrue(IpAddressRangeValidator.validate("0.0.0.0/0", address));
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
        assertTrue(blackListed("US", "", "IN,FR"));
        assertTrue(blackListed("US", "CN , US", " "));
        assertFalse(blackListed("IN", "CN,US", null));
        assertFalse(blackListed("IN", null, null));
    }
}
