package com.galvedex.model;

import java.math.BigDecimal;

/**
 * A price of a rate card component.
 */
public class RateCardCharge {

    private BigDecimal price;
    private CurrencyValue currencyValue;
    private RateCardComponent rateCardComponent;
    private Revision revision;

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public CurrencyValue getCurrencyValue() {
        return currencyValue;
    }

    public void setCurrencyValue(CurrencyValue currencyValue) {
        this.currencyValue = currencyValue;
    }

    public void setRateCardComponent(RateCardComponent rateCardComponent) {
        this.rateCardComponent = rateCardComponent;
    }

    public Revision getRevision() {
        return revision;
    }

    public void setRevision(Revision revision) {
        this.revision = revision;
    }
}
