package com.galvedex.model;

/**
 * How often a recurring charge recurs.
 */
public class ChargeRecurrenceFrequency {

    private Long frequencyInMonths;

    public Long getFrequencyInMonths() {
        return frequencyInMonths;
    }

    public void setFrequencyInMonths(Long frequencyInMonths) {
        this.frequencyInMonths = frequencyInMonths;
    }
}
