package com.galvedex.model;

/**
 * The health of a service instance.
 */
public enum Health {
    NORMAL, ISSUE, DOWN, MAINTENANCE
}
