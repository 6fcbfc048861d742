package com.galvedex.model;

/**
 * A postal address.
 */
public class Address {
}
