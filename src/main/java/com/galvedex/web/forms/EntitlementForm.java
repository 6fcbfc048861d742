/*
 * Pairs an entitlement with a product id and an unlimited-usage flag, the flag defaulting to
 * false.
 */
package com.galvedex.web.forms;

import com.galvedex.model.Entitlement;

public class EntitlementForm {

  private String productId;
  private boolean unlimitedUsage;
  /**
   * Starts as a new Entitlement, so nested binding has an object to fill; the setter may replace
   * it, even with null.
   */
  private Entitlement entitlement = new Entitlement();


  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public boolean isUnlimitedUsage() {
    return unlimitedUsage;
  }

  public void setUnlimitedUsage(boolean unlimitedUsage) {
    this.unlimitedUsage = unlimitedUsage;
  }

  public Entitlement getEntitlement() {
    return entitlement;
  }

  public void setEntitlement(Entitlement entitlement) {
    this.entitlement = entitlement;
  }
}
