package com.galvedex.service;

import com.galvedex.model.Country;

/**
 * Finds countries.
 */
public interface CountryService {

    Country locateCountryByCode(String countryCode2);
}
