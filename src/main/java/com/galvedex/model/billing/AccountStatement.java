package com.galvedex.model.billing;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A tenant's account statement for one billing period.
 */
public class AccountStatement {

    private Long id;
    private Date startDate;
    private BigDecimal credits;
    private BigDecimal renewalCharges;
    private BigDecimal newCharges;
    private BigDecimal balanceForwardAmount;
    private BigDecimal finalCharges;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public BigDecimal getCredits() {
        return credits;
    }

    public void setCredits(BigDecimal credits) {
        this.credits = credits;
    }

    public BigDecimal getRenewalCharges() {
        return renewalCharges;
    }

    public void setRenewalCharges(BigDecimal renewalCharges) {
        this.renewalCharges = renewalCharges;
    }

    public BigDecimal getNewCharges() {
        return newCharges;
    }

    public void setNewCharges(BigDecimal newCharges) {
        this.newCharges = newCharges;
    }

    public BigDecimal getBalanceForwardAmount() {
        return balanceForwardAmount;
    }

    public void setBalanceForwardAmount(BigDecimal balanceForwardAmount) {
        this.balanceForwardAmount = balanceForwardAmount;
    }

    public BigDecimal getFinalCharges() {
        return finalCharges;
    }

    public void setFinalCharges(BigDecimal finalCharges) {
        this.finalCharges = finalCharges;
    }
}
