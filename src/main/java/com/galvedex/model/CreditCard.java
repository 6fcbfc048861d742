package com.galvedex.model;

/**
 * A credit card.
 */
public class CreditCard {
}
