package com.galvedex.model;

/**
 * A product bundle.
 */
public class ProductBundle extends EntityBase {

    private String name;
    private RateCard rateCard;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RateCard getRateCard() {
        return rateCard;
    }

    public void setRateCard(RateCard rateCard) {
        this.rateCard = rateCard;
    }
}
