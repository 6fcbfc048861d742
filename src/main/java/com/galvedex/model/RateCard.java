package com.galvedex.model;

/**
 * The rate card of a bundle.
 */
public class RateCard {

    private ChargeRecurrenceFrequency chargeType;

    public ChargeRecurrenceFrequency getChargeType() {
        return chargeType;
    }

    public void setChargeType(ChargeRecurrenceFrequency chargeType) {
        this.chargeType = chargeType;
    }
}
