package com.galvedex.service.impl;

import com.galvedex.model.Country;
import com.galvedex.service.CountryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Countries, from the portal database.
 */
@Service
public class CountryServiceImpl implements CountryService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public Country locateCountryByCode(String countryCode2) {
        List<Country> countries = jdbcTemplate.query("SELECT code2 country_code2, name FROM countries WHERE code2 = ?",
                new BeanPropertyRowMapper<Country>(Country.class), countryCode2);
        return countries.isEmpty() ? null : countries.get(0);
    }
}
