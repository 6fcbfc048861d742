/*
 * Carries a tenant's billing details for a page: tenant, billing address, credit card and a
 * default-card flag, plus an action string and a country list. It also supplies choice lists,
 * namely card types loaded from a properties file and eleven expiry years counted from now.
 */
package com.galvedex.web.forms;

import com.galvedex.model.Address;
import com.galvedex.model.Country;
import com.galvedex.model.CreditCard;
import com.galvedex.model.Tenant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Captures billing info of a tenant.
 */
public class BillingInfoForm {
  /**
   * The tenant is validated as a nested object, and a null tenant fails validation; it starts as
   * an empty Tenant.
   */
  @Valid
  @NotNull
  private Tenant tenant = new Tenant();

  private Address billingAddress;

  private CreditCard creditCard;

  /**
   * Defaults to using the default card until the binder or caller sets otherwise.
   */
  private Boolean useDefaultCreditCard = true;

  private String action;
  
  private List<Country> countryList;

  public List<Country> getCountryList() {
    return countryList;
  }

  public void setCountryList(List<Country> countryList) {
    this.countryList = countryList;
  }

  public Boolean getUseDefaultCreditCard() {
    return useDefaultCreditCard;
  }

  public void setUseDefaultCreditCard(Boolean useDefaultCreditCard) {
    this.useDefaultCreditCard = useDefaultCreditCard;
  }

  public CreditCard getCreditCard() {
    return creditCard;
  }

  public void setCreditCard(CreditCard creditCard) {
    this.creditCard = creditCard;
  }

  public BillingInfoForm() {

  }

  public BillingInfoForm(Tenant tenant, Address billingAddress, CreditCard creditCard) {
    this.tenant = tenant;
    this.billingAddress = billingAddress;
    this.creditCard = creditCard;
  }

  /**
   * Delegates to CreditCardType.values(), which rereads the properties file on every call.
   */
  public final List<CreditCardType> getCcTypes() {
    return CreditCardType.values();
  }

  /**
   * Created lazily, so nested binding or page code never gets null here.
   */
  public final Address getBillingAddress() {
    if (billingAddress == null) {
      billingAddress = new Address();
    }
    return billingAddress;
  }

  public final void setBillingAddress(Address billingAddress) {
    this.billingAddress = billingAddress;
  }

  /**
   * Adds the current year, then ten following years: with current year Y the list runs Y, Y+1, up
   * to Y+10.
   */
  public final List<Integer> getCreditCardExpYearList() {
    Calendar calendar = Calendar.getInstance();
    List<Integer> yearList = new ArrayList<Integer>();
    yearList.add(calendar.get(Calendar.YEAR));
    for (int i = 0; i < 10; i++) {
      calendar.add(Calendar.YEAR, 1);
      yearList.add(calendar.get(Calendar.YEAR));
    }
    return yearList;
  }

  /**
   * There is no setter, so the tenant changes only through the constructor or reset.
   */
  public final Tenant getTenant() {
    return tenant;
  }

  /**
   * Replaces the tenant with whatever clone() returns; if cloning is refused, an empty Tenant
   * takes its place.
   */
  public void reset() {
    try {
      tenant = (Tenant) tenant.clone();
    } catch (CloneNotSupportedException e) {
      tenant = new Tenant();
    }
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

}
