/*
 * Pairs a product bundle with an uploaded logo file.
 */
package com.galvedex.web.forms;

import com.galvedex.model.ProductBundle;

import org.springframework.web.multipart.MultipartFile;

/**
 * Product bundle logo upload form
 */
public class ProductBundleLogoForm {

  private ProductBundle bundle;
  private MultipartFile logo;
  
  /**
   * Leaves both the bundle and the logo null until they are set, for example by binding.
   */
  public ProductBundleLogoForm() {}
  
  public ProductBundleLogoForm(ProductBundle bundle) {
    this.bundle = bundle;
  }

  public MultipartFile getLogo() {
    return logo;
  }

  public void setLogo(MultipartFile logo) {
    this.logo = logo;
  }

  public ProductBundle getBundle() {
    return bundle;
  }

  public void setBundle(ProductBundle bundle) {
    this.bundle = bundle;
  }
}
