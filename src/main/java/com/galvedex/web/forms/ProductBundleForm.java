/*
 * Holds what the product bundle screen submits and shows: the bundle itself, its current and
 * future rate cards, and per-currency one-time and recurring charge lists. The two charge lists
 * start empty and are filled by createChargeEntriesForTheProductBundle, which adds one zero-priced
 * charge of each kind for every active currency. The scale of those zero prices comes from
 * currencyPresicion, so setCurrencyPresicion must be called before that method for a non-default
 * scale to apply. Most other members are plain accessors.
 */
package com.galvedex.web.forms;

import com.galvedex.model.ChargeRecurrenceFrequency;
import com.galvedex.model.CurrencyValue;
import com.galvedex.model.ProductBundle;
import com.galvedex.model.RateCard;
import com.galvedex.model.RateCardCharge;
import com.galvedex.model.Revision;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

/**
 * Form backing object for a product bundle and its rate cards
 */
public class ProductBundleForm {

  @Valid
  private ProductBundle productBundle;

  private String action;
  private RateCard  currentRateCard;
  private RateCard  futureRateCard;
  /**
   * Decimal scale used for generated zero prices; the default of 4 yields 0.0000. It has a setter
   * but no getter.
   */
  private Integer currencyPresicion = 4;
  private Long catalogId;
  private boolean frcFlag = false;
  private boolean rcVersioned = false;
  private String chargeType;
  private Map<String, String> components;
  private Map<String, String> associations;
  private String resourceType;
  private String serviceInstanceUUID;
  private String compAssociationJson;
  
  /**
   * Starts as an empty list, so callers get a list rather than null unless a setter passes null.
   */
  private List<ChargeRecurrenceFrequency> chargeRecurrenceFrequencyList = new ArrayList<ChargeRecurrenceFrequency>();
 
  public ProductBundleForm() {}
  
  
  public ProductBundleForm(ProductBundle productBundle) {
    this.productBundle = productBundle;
  }
  
  /**
   * Stores the given bundle and rate cards as they are, without copying them or checking for null.
   */
  public ProductBundleForm(ProductBundle productBundle,
                            RateCard curentRateCard,
                            RateCard futureRateCard) {
    this.productBundle = productBundle;
    this.currentRateCard = curentRateCard;
    this.futureRateCard = futureRateCard;
  }

  public ProductBundle getProductBundle() {
    return productBundle;
  }

  public void setProductBundle(ProductBundle productBundle) {
    this.productBundle = productBundle;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public Long getCatalogId() {
    return catalogId;
  }

  public void setCatalogId(Long catalogId) {
    this.catalogId = catalogId;
  }
 
  public RateCard getCurrentRateCard() {
    return currentRateCard;
  }

  public void setCurrentRateCard(RateCard curentRateCard) {
    this.currentRateCard = curentRateCard;
  }

  public RateCard getFutureRateCard() {
    return futureRateCard;
  }

  public void setFutureRateCard(RateCard futureRateCard) {
    this.futureRateCard = futureRateCard;
  }

  public boolean isFrcFlag() {
    return frcFlag;
  }

  public void setFrcFlag(boolean frcFlag) {
    this.frcFlag = frcFlag;
  }
  
  public boolean isRcVersioned() {
    return rcVersioned;
  }

  public void setRcVersioned(boolean rcVersioned) {
    this.rcVersioned = rcVersioned;
  }


  public List<ChargeRecurrenceFrequency> getChargeRecurrenceFrequencyList() {
    return chargeRecurrenceFrequencyList;
  }


  public void setChargeRecurrenceFrequencyList(
      List<ChargeRecurrenceFrequency> chargeRecurrenceFrequencyList) {
    this.chargeRecurrenceFrequencyList = chargeRecurrenceFrequencyList;
  }


  public String getChargeType() {
    return chargeType;
  }


  public void setChargeType(String chargeType) {
    this.chargeType = chargeType;
  }


  public Map<String, String> getComponents() {
    return components;
  }


  public void setComponents(Map<String, String> components) {
    this.components = components;
  }


  public Map<String, String> getAssociations() {
    return associations;
  }


  public void setAssociations(Map<String, String> associations) {
    this.associations = associations;
  }


  public String getResourceType() {
    return resourceType;
  }


  public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  public String getServiceInstanceUUID() {
    return serviceInstanceUUID;
  }


  public void setServiceInstanceUUID(String serviceInstanceUUID) {
    this.serviceInstanceUUID = serviceInstanceUUID;
  }

  /**
   * Both lists start empty and are package-visible. They only grow through
   * createChargeEntriesForTheProductBundle or are replaced through their setters.
   */
  List<RateCardCharge> bundleRecurringCharges = new ArrayList<RateCardCharge>();
  List<RateCardCharge> bundleOneTimeCharges = new ArrayList<RateCardCharge>();
 
  public List<RateCardCharge> getBundleRecurringCharges() {
    return bundleRecurringCharges;
  }

  public void setBundleRecurringCharges(List<RateCardCharge> bundleRecurringCharges) {
    this.bundleRecurringCharges = bundleRecurringCharges;
  }

  public List<RateCardCharge> getBundleOneTimeCharges() {
    return bundleOneTimeCharges;
  }

  public void setBundleOneTimeCharges(List<RateCardCharge> bundleOneTimeCharges) {
    this.bundleOneTimeCharges = bundleOneTimeCharges;
  }

  /**
   * Appends to the existing lists rather than replacing them, so a second call adds a second set
   * of entries. With two active currencies and the default precision, each list gains two charges
   * priced 0.0000, all sharing the same revision. An empty currency list adds nothing, and a null
   * one throws NullPointerException when the loop starts.
   */
  public void createChargeEntriesForTheProductBundle(List<CurrencyValue> activeCurrencies, Revision revision){
    RateCardCharge oneTimeCharge;
    RateCardCharge recurringCharge ;
    for (CurrencyValue currency: activeCurrencies) {
      oneTimeCharge = new RateCardCharge();
      // Setting the scale on zero with HALF_UP only fixes the number of digits after the point,
      // because zero needs no rounding. A null currencyPresicion would throw NullPointerException
      // on unboxing here.
      oneTimeCharge.setPrice(BigDecimal.ZERO.setScale(currencyPresicion,RoundingMode.HALF_UP));
      oneTimeCharge.setCurrencyValue(currency);
      oneTimeCharge.setRevision(revision);
      bundleOneTimeCharges.add(oneTimeCharge);
      
      // Builds a separate instance for the recurring list, so changing one charge never alters the
      // matching one-time charge.
      recurringCharge = new RateCardCharge();
      recurringCharge.setPrice(BigDecimal.ZERO.setScale(currencyPresicion,RoundingMode.HALF_UP));
      recurringCharge.setCurrencyValue(currency);
      recurringCharge.setRevision(revision);
      bundleRecurringCharges.add(recurringCharge);
    }
  }


  public String getCompAssociationJson() {
    return compAssociationJson;
  }


  public void setCompAssociationJson(String compAssociationJson) {
    this.compAssociationJson = compAssociationJson;
  }


  /**
   * Changes the scale only for charges created after this call; entries already in the lists keep
   * their scale.
   */
  public void setCurrencyPresicion(Integer currencyPresicion) {
    this.currencyPresicion = currencyPresicion;
  }
}
