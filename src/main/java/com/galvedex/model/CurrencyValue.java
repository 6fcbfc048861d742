package com.galvedex.model;

/**
 * A currency the portal bills in.
 */
public class CurrencyValue {

    private String currencyCode;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CurrencyValue && currencyCode != null && currencyCode.equals(((CurrencyValue) obj).currencyCode);
    }

    @Override
    public int hashCode() {
        return currencyCode == null ? 0 : currencyCode.hashCode();
    }
}
