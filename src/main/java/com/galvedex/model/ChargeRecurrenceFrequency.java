package com.galvedex.model;

/**
 * How often a recurring charge recurs.
 */
public class ChargeRecurrenceFrequency {

    private String name;
    private Long frequencyInMonths;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getFrequencyInMonths() {
        return frequencyInMonths;
    }

    public void setFrequencyInMonths(Long frequencyInMonths) {
        this.frequencyInMonths = frequencyInMonths;
    }
}
