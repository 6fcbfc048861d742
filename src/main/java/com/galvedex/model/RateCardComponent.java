package com.galvedex.model;

/**
 * A component of a rate card.
 */
public class RateCardComponent {

    private RateCard rateCard;
    private String description;

    private boolean recurring;

    public void setRateCard(RateCard rateCard) {
        this.rateCard = rateCard;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setIsRecurring(boolean recurring) {
        this.recurring = recurring;
    }
}
