package com.citrix.cpbm.access;

import com.galvedex.model.Profile;

/**
 * The view of a user that forms work on, through {@link com.citrix.cpbm.access.proxy.CustomProxy}.
 */
public interface User {

    String getTimeZone();

    Profile getProfile();

    String getCountryCode();

    String getPhoneWithoutIsdCode();

    String getUsername();

    Object clone() throws CloneNotSupportedException;
}
