package com.galvedex.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The country that a client address maps to, and whether it may sign up.
 */
public class IPtoCountry {

    private String countryCode;
    private boolean blackListed;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isBlackListed() {
        return blackListed;
    }

    public void setBlackListed(boolean blackListed) {
        this.blackListed = blackListed;
    }

    /**
     * Checks the country code against comma-separated lists of country codes: a non-empty white list decides,
     * else the black list.
     */
    public boolean checkBlackListed(String blackList, String whiteList) {
        List<String> whiteListCodes = toList(whiteList);
        if (!whiteListCodes.isEmpty()) {
            return !whiteListCodes.contains(countryCode);
        }
        return toList(blackList).contains(countryCode);
    }

    private static List<String> toList(String codes) {
        if (codes == null || codes.trim().equals("")) {
            return new ArrayList<String>();
        }
        return Arrays.asList(codes.trim().split("\\s*,\\s*"));
    }
}
