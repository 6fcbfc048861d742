package com.galvedex.web.forms;

import com.galvedex.model.CurrencyValue;
import com.galvedex.model.ProductBundle;
import com.galvedex.model.RateCardCharge;
import com.galvedex.model.RateCardComponent;
import com.galvedex.model.Revision;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Form for editing rate card charges across bundles. Each RateCardChargesForm in
 * rateCardChargesList covers one bundle for the planned revision.
 */
public class RateCardForm {

    private Integer currencyPresicion = 4;
    /*
     * List of rateCardChargesForm corresponding to the Bundle RateCardChargesForm holds list of
     * RateCardComponentChargesForm which holds list of Charges per rate card component
     */
    private List<RateCardChargesForm> rateCardChargesList = new ArrayList<RateCardChargesForm>();

    // represents the current mapping of bundle --> rate card components --> rate card charge per
    // currency
    private Map<ProductBundle, Map<RateCardComponent, List<RateCardCharge>>> currentBundleChargesMap = new LinkedHashMap<ProductBundle, Map<RateCardComponent, List<RateCardCharge>>>();
    private Date startDate = new Date();
    private Date plannedDate = new Date();

    /**
     * @return the rateCardChargesList
     */
    public List<RateCardChargesForm> getRateCardChargesList() {
	return rateCardChargesList;
    }

    /**
     * @param rateCardChargesList
     *            the rateCardChargesList to set
     */
    public void setRateCardChargesList(List<RateCardChargesForm> rateCardChargesList) {
	this.rateCardChargesList = rateCardChargesList;
    }

    public Map<ProductBundle, Map<RateCardComponent, List<RateCardCharge>>> getCurrentBundleChargesMap() {
	return currentBundleChargesMap;
    }

    public void setCurrentBundleChargesMap(
	    Map<ProductBundle, Map<RateCardComponent, List<RateCardCharge>>> currentBundleChargesMap) {
	this.currentBundleChargesMap = currentBundleChargesMap;
    }

    public Date getStartDate() {
	return startDate;
    }

    public void setStartDate(Date startDate) {
	this.startDate = startDate;
    }

    public Date getPlannedDate() {
	return plannedDate;
    }

    public void setPlannedDate(Date plannedDate) {
	this.plannedDate = plannedDate;
    }

    /**
     * adds the new revision charges for the bundle to the rateCardChargesList
     * 
     * @param futureRevision
     */

    public void updateRateCardChargesFormList(ProductBundle bundle, Map<RateCardComponent, List<RateCardCharge>> componentChargesMap,
            Revision futureRevision, List<CurrencyValue> currencyList, boolean isNewRcc) {

	// Appends one RateCardChargesForm for the bundle on every call. All charges built here carry
	// futureRevision, and earlier entries for the same bundle are not replaced.
	RateCardChargesForm rateCardChargesForm = new RateCardChargesForm();
	// set the bundle object
	rateCardChargesForm.setBundle(bundle);

	// For a new rate card, componentChargesMap is not read. The bundle's rate card and charge type
	// must be non-null.
	if (isNewRcc) {
	    // for a plan of new rate card, create new RateCardComponentChargesForm for non recurring
	    // with currency settings
	    RateCardComponentChargesForm nonrecurringRateCardComponentChargesForm = new RateCardComponentChargesForm();
	    RateCardComponent nonrcc = new RateCardComponent();
	    // Both components point at the bundle's rate card and start at zero for every currency.
	    nonrcc.setRateCard(bundle.getRateCard());
	    nonrcc.setIsRecurring(false);
	    nonrcc.setDescription("non recurring component initial version");
	    nonrecurringRateCardComponentChargesForm.setRcc(nonrcc);
	    // set the rate card to the rate card component object and add default prices for each
            // supported currency
	    for (CurrencyValue cv : currencyList) {
		RateCardCharge newCharge = new RateCardCharge();
                newCharge.setPrice(BigDecimal.ZERO.setScale(currencyPresicion, RoundingMode.HALF_UP));
                newCharge.setCurrencyValue(cv);
		newCharge.setRateCardComponent(nonrcc);
		newCharge.setRevision(futureRevision);
		nonrecurringRateCardComponentChargesForm.getCharges().add(newCharge);
	    }
	    rateCardChargesForm.getNonRecurringRateCardChargesFormList().add(nonrecurringRateCardComponentChargesForm);

	    // set the recurring component only if rate card is not one time pricing rate card
	    if (bundle.getRateCard().getChargeType().getFrequencyInMonths().longValue() != 0) {
		// A frequency of 0 leaves the recurring list empty, so a one-time rate card gets only the
		// non-recurring component.
		RateCardComponentChargesForm recurringRateCardComponentChargesForm = new RateCardComponentChargesForm();
		RateCardComponent rcc = new RateCardComponent();
		rcc.setRateCard(bundle.getRateCard());
		rcc.setIsRecurring(true);
		rcc.setDescription("recurring component initial version");
		recurringRateCardComponentChargesForm.setRcc(rcc);
		// set the rate card to the rate card component object and add default prices for each
                // supported currency
		for (CurrencyValue cv : currencyList) {
		    RateCardCharge newCharge = new RateCardCharge();
                    newCharge.setPrice(BigDecimal.ZERO.setScale(currencyPresicion, RoundingMode.HALF_UP));
                    newCharge.setCurrencyValue(cv);
		    newCharge.setRateCardComponent(rcc);
		    newCharge.setRevision(futureRevision);
		    recurringRateCardComponentChargesForm.getCharges().add(newCharge);
		}
		rateCardChargesForm.getRecurringRateCardChargesFormList().add(recurringRateCardComponentChargesForm);
	    }
	} else {

	    // Components are added in the map's iteration order. Ordering the form's lists needs an
	    // ordered map such as LinkedHashMap.
	    Set<Map.Entry<RateCardComponent, List<RateCardCharge>>> entrySet = componentChargesMap.entrySet();
	    // for each of the rate card component for the current revision
	    for (Map.Entry<RateCardComponent, List<RateCardCharge>> entry : entrySet) {
                RateCardComponent rcc = entry.getKey();
                List<RateCardCharge> chargesList = entry.getValue();
                RateCardComponentChargesForm rccChargesForm = new RateCardComponentChargesForm();
		// set the component charge form to the current rate card component
		rccChargesForm.setRcc(rcc);

		// for edit of rate card the futureRevision will have charges as the currently
		// supported currencies
		if (chargesList == null || chargesList.size() == 0) {
		    // With no existing charges, every supported currency starts at zero.
		    for (CurrencyValue cv : currencyList) {
			RateCardCharge newCharge = new RateCardCharge();
                        newCharge.setPrice(BigDecimal.ZERO.setScale(currencyPresicion, RoundingMode.HALF_UP));
                        newCharge.setCurrencyValue(cv);
			newCharge.setRateCardComponent(rcc);
			newCharge.setRevision(futureRevision);
			rccChargesForm.getCharges().add(newCharge);
		    }
		} else {
		    // chargesList is not empty compare the existing charges for the rate
		    // card component to currently supported currencies
		    for (CurrencyValue cv : currencyList) {
			boolean chargeAlreadyExists = false;
			// The first charge whose currency matches is carried over. Charges in currencies no
			// longer in currencyList are dropped, so the result has one charge per listed
			// currency.
			for (RateCardCharge oldCharge : chargesList) {
			    if (oldCharge.getCurrencyValue().equals(cv)) {
				RateCardCharge newCharge = new RateCardCharge();
				// The old price is rescaled. At scale 4, 9.99 becomes 9.9900 and 0.123456 rounds
				// half-up to 0.1235.
				newCharge.setPrice(oldCharge.getPrice().setScale(currencyPresicion, RoundingMode.HALF_UP));
				newCharge.setCurrencyValue(oldCharge.getCurrencyValue());
				newCharge.setRateCardComponent(rcc);
				newCharge.setRevision(futureRevision);
				rccChargesForm.getCharges().add(newCharge);
				chargeAlreadyExists = true;
				break;
			    }
			}
			// understanding is the currency that is not supported yet is added
			// newly to the system need to add it with the default prices
                        if (!chargeAlreadyExists) {
                            RateCardCharge newCharge = new RateCardCharge();
                            newCharge.setPrice(BigDecimal.ZERO.setScale(currencyPresicion, RoundingMode.HALF_UP));
                            newCharge.setCurrencyValue(cv);
                            newCharge.setRateCardComponent(rcc);
                            newCharge.setRevision(futureRevision);
                            rccChargesForm.getCharges().add(newCharge);
                        }
		    }
		}
		// The existing component's recurring flag decides which list receives the form.
		if (rcc.isRecurring()) {
		    rateCardChargesForm.getRecurringRateCardChargesFormList().add(rccChargesForm);
		} else {
		    rateCardChargesForm.getNonRecurringRateCardChargesFormList().add(rccChargesForm);
		}
	    }
	}
	this.getRateCardChargesList().add(rateCardChargesForm);
    }


    /**
     * @param currencyPresicion the currencyPresicion to set
     */
    public void setCurrencyPresicion(Integer currencyPresicion) {
        this.currencyPresicion = currencyPresicion;
    }

}
