/*
 * Collects, for one product bundle, the rate card components to be priced. Each component is
 * wrapped in a RateCardComponentChargesForm with one charge per currency and filed into either the
 * recurring or the non-recurring list. Both addRateCardComponentChargesForm overloads build
 * zero-priced charges scaled to currencyPresicion and route each component by its recurring flag.
 * The first overload creates a fresh component, and the second wraps components it is given.
 * revisionId and planForCurrentCharges are only stored and returned here.
 */
package com.galvedex.web.forms;

import com.galvedex.model.CurrencyValue;
import com.galvedex.model.ProductBundle;
import com.galvedex.model.RateCardCharge;
import com.galvedex.model.RateCardComponent;
import com.galvedex.model.Revision;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RateCardChargesForm {
    /**
     * Defaults to true. No logic in this class reads it.
     */
    private boolean planForCurrentCharges = true;
    private ProductBundle bundle;
    /**
     * Decimal places for built prices, 4 by default. Set it before calling either add method,
     * because only later charges use it.
     */
    private Integer currencyPresicion = 4;
    private Long revisionId;
    private List<RateCardComponentChargesForm> recurringRateCardChargesFormList = new ArrayList<RateCardComponentChargesForm>();
    private List<RateCardComponentChargesForm> nonRecurringRateCardChargesFormList = new ArrayList<RateCardComponentChargesForm>();

    /**
     * @return the bundle
     */
    public ProductBundle getBundle() {
	return bundle;
    }

    /**
     * @param bundle
     *            the bundle to set
     */
    public void setBundle(ProductBundle bundle) {
	this.bundle = bundle;
    }

    /**
     * @return the recurringRateCardChargesFormList
     */
    public List<RateCardComponentChargesForm> getRecurringRateCardChargesFormList() {
	return recurringRateCardChargesFormList;
    }

    /**
     * @param recurringRateCardChargesFormList
     *            the recurringRateCardChargesFormList to set
     */
    public void setRecurringRateCardChargesFormList(
	    List<RateCardComponentChargesForm> recurringRateCardChargesFormList) {
	this.recurringRateCardChargesFormList = recurringRateCardChargesFormList;
    }

    /**
     * @return the nonRecurringRateCardChargesFormList
     */
    public List<RateCardComponentChargesForm> getNonRecurringRateCardChargesFormList() {
	return nonRecurringRateCardChargesFormList;
    }

    /**
     * @param nonRecurringRateCardChargesFormList
     *            the nonRecurringRateCardChargesFormList to set
     */
    public void setNonRecurringRateCardChargesFormList(
	    List<RateCardComponentChargesForm> nonRecurringRateCardChargesFormList) {
	this.nonRecurringRateCardChargesFormList = nonRecurringRateCardChargesFormList;
    }

    /**
     * @return the revisionId
     */
    public Long getRevisionId() {
	return revisionId;
    }

    /**
     * @param revisionId
     *            the revisionId to set
     */
    public void setRevisionId(Long revisionId) {
	this.revisionId = revisionId;
    }

    /**
     * Creates a new, empty RateCardComponent and one zero charge per currency, each linked to that
     * component and to the revision. It then sets the component's recurring flag from isRecurring
     * and appends the wrapper to the matching list. Setting the flag after the charges are built
     * still reaches them, since they hold the same component object. An empty currency list yields
     * a component with no charges.
     */
    public void addRateCardComponentChargesForm(boolean isRecurring,
	    List<CurrencyValue> currencyValueList, Revision revision) {
	RateCardComponentChargesForm rccChargesForm = new RateCardComponentChargesForm();
	RateCardComponent rcc = new RateCardComponent();
	rccChargesForm.setRcc(rcc);
	for (CurrencyValue cv : currencyValueList) {
	    RateCardCharge charge = new RateCardCharge();
	    charge.setCurrencyValue(cv);
	    charge.setPrice(BigDecimal.ZERO.setScale(currencyPresicion, RoundingMode.HALF_UP));
	    charge.setRateCardComponent(rcc);
	    charge.setRevision(revision);
	    rccChargesForm.getCharges().add(charge);
	}
	if (isRecurring) {
	    rcc.setIsRecurring(true);
	    this.getRecurringRateCardChargesFormList().add(rccChargesForm);
	} else {
	    rcc.setIsRecurring(false);
	    this.getNonRecurringRateCardChargesFormList().add(rccChargesForm);
	}

    }

    /**
     * Wraps each supplied component in its own form, in list order, with a zero charge for every
     * currency. Unlike the other overload, these charges get no revision and no existing prices
     * are carried over. Each component is filed by its own isRecurring value, so a list holding
     * the same component twice files it twice.
     */
    public void addRateCardComponentChargesForm(
	    List<RateCardComponent> rccList, List<CurrencyValue> currencyValueList) {
	for (RateCardComponent rcc : rccList) {
	    RateCardComponentChargesForm rccChargesForm = new RateCardComponentChargesForm();
	    rccChargesForm.setRcc(rcc);
	    for (CurrencyValue cv : currencyValueList) {
		RateCardCharge charge = new RateCardCharge();
		charge.setCurrencyValue(cv);
		charge.setPrice(BigDecimal.ZERO.setScale(currencyPresicion, RoundingMode.HALF_UP));
		charge.setRateCardComponent(rcc);
		rccChargesForm.getCharges().add(charge);
	    }
	    if (rcc.isRecurring()) {
		this.getRecurringRateCardChargesFormList().add(rccChargesForm);
	    } else {
		rcc.setIsRecurring(false);
		this.getNonRecurringRateCardChargesFormList().add(rccChargesForm);
	    }
	}
    }

    /**
     * @return the planForCurrentCharges
     */
    public boolean isPlanForCurrentCharges() {
	return planForCurrentCharges;
    }

    /**
     * @param planForCurrentCharges
     *            the planForCurrentCharges to set
     */
    public void setPlanForCurrentCharges(boolean planForCurrentCharges) {
	this.planForCurrentCharges = planForCurrentCharges;
    }

    /**
     * @param currencyPresicion the currencyPresicion to set
     */
    public void setCurrencyPresicion(Integer currencyPresicion) {
        // A null value makes later setScale calls fail when it is unboxed.
        this.currencyPresicion = currencyPresicion;
    }

}
