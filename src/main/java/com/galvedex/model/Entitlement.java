package com.galvedex.model;

/**
 * An entitlement of a product bundle.
 */
public class Entitlement {
}
