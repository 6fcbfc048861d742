package com.galvedex.service.exceptions;

/**
 * A payment was refused by the credit card fraud check.
 */
public class CreditCardFraudCheckException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String riskScore;

    public CreditCardFraudCheckException(String message, String riskScore) {
        super(message);
        this.riskScore = riskScore;
    }

    public String getRiskScore() {
        return riskScore;
    }
}
