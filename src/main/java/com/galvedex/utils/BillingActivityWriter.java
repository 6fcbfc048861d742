package com.galvedex.utils;

/**
 * Switches the writing of billing activity on and off.
 */
public class BillingActivityWriter {

    private static volatile boolean enabled;

    private BillingActivityWriter() {
    }

    public static void enableBillingActivityWriter(boolean enable) {
        enabled = enable;
    }
}
