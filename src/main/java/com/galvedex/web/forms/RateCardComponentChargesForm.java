package com.galvedex.web.forms;

import com.galvedex.model.RateCardCharge;
import com.galvedex.model.RateCardComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper object for rateCardForm
 */
public class RateCardComponentChargesForm {

    private RateCardComponent rcc;
    private List<RateCardCharge> charges = new ArrayList<RateCardCharge>();

    /**
     * @return the rcc
     */
    public RateCardComponent getRcc() {
	return rcc;
    }

    /**
     * @param rcc
     *            the rcc to set
     */
    public void setRcc(RateCardComponent rcc) {
	this.rcc = rcc;
    }

    /**
     * @return the charges
     */
    public List<RateCardCharge> getCharges() {
	return charges;
    }

    /**
     * @param charges
     *            the charges to set
     */
    public void setCharges(List<RateCardCharge> charges) {
	this.charges = charges;
    }

}
