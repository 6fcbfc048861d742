package com.galvedex.model;

/**
 * A sign-up for a promotion.
 */
public class PromotionSignup {
}
