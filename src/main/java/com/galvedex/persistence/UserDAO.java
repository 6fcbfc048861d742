package com.galvedex.persistence;

import com.galvedex.model.User;

/**
 * Loads users.
 */
public interface UserDAO {

    /**
     * @param paramName the column to match: <code>username</code> or <code>param</code>
     * @param value the value to match
     * @param includeRemoved whether removed users are found too
     * @return the user, or null
     */
    User getUserByParam(String paramName, String value, boolean includeRemoved);
}
