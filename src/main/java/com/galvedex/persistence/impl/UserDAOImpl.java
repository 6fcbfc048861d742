package com.galvedex.persistence.impl;

import com.galvedex.model.User;
import com.galvedex.persistence.UserDAO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Repository;

/**
 * Loads users from the portal database; it is also the user details service of the portal's log-in.
 */
@Repository
public class UserDAOImpl implements UserDAO, UserDetailsService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public User getUserByParam(String paramName, String value, boolean includeRemoved) {
        if (!"username".equals(paramName) && !"param".equals(paramName) && !"id".equals(paramName)) {
            throw new IllegalArgumentException("Users are not looked up by " + paramName);
        }
        List<User> users = jdbcTemplate.query(PortalRows.USER_SELECT + " WHERE u." + paramName + " = ?"
                + (includeRemoved ? "" : " AND u.removed = FALSE"), PortalRows.USER, value);
        if (users.isEmpty()) {
            return null;
        }
        User user = users.get(0);
        user.getProfile().setAuthorityNames(jdbcTemplate.queryForList(PortalRows.AUTHORITIES_SELECT, String.class,
                user.getProfile().getId()));
        return user;
    }

    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        User user = getUserByParam("username", username, false);
        if (user == null) {
            throw new UsernameNotFoundException("No such user: " + username);
        }
        return user;
    }
}
