package com.galvedex.model;

/**
 * A product bundle.
 */
public class ProductBundle extends EntityBase {

    private RateCard rateCard;

    public RateCard getRateCard() {
        return rateCard;
    }

    public void setRateCard(RateCard rateCard) {
        this.rateCard = rateCard;
    }
}
