package com.galvedex.utils;

import org.apache.commons.collections.Predicate;

/**
 * Matches the strings that equal a given string, case ignored.
 */
public class StringEqualsIgnoreCasePredicate implements Predicate {

    private final String value;

    private StringEqualsIgnoreCasePredicate(String value) {
        this.value = value;
    }

    public static Predicate getInstance(String value) {
        return new StringEqualsIgnoreCasePredicate(value);
    }

    public boolean evaluate(Object object) {
        return object != null && object.toString().equalsIgnoreCase(value);
    }
}
