/*
 * Holds what a product editing form binds to: the product, its start date, descriptive strings and
 * several lists of ProductCharge objects prepared for display. Three builder methods each append
 * one charge per supplied currency. createChargeEntriesForTheProductYetToBeCreated fills the flat
 * productCharges list, setCatalogFormListEntry adds a per-catalog group, and
 * updateProductChargesFormList adds a per-product group that carries over matching existing
 * prices. Every built price is scaled to currencyPresicion, so that value must be set before the
 * builders run. No method here clears the lists; each builder call only appends to them.
 */
package com.galvedex.web.forms;

import com.galvedex.model.Catalog;
import com.galvedex.model.CurrencyValue;
import com.galvedex.model.Product;
import com.galvedex.model.ProductCharge;
import com.galvedex.model.Revision;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductForm {
	
	
	private Product product;
	private Date startDate = new Date();
	private String startDateString;
	/**
	 * Decimal places given to every built price, for example 4 turns zero into 0.0000. Changing it
	 * affects only charges built afterwards.
	 */
	private Integer currencyPresicion = 4;

	/**
	 * Holds one product's charges, in the order of the currency list passed to
	 * updateProductChargesFormList.
	 */
	public class ProductChargesForm {

		private Product product;
		private List<ProductCharge> charges = new ArrayList<ProductCharge>();

		public Product getProduct() {
			return product;
		}

		public void setProduct(Product product) {
			this.product = product;
		}

		public List<ProductCharge> getCharges() {
			return charges;
		}

		public void setCharges(List<ProductCharge> charges) {
			this.charges = charges;
		}
	}

	public class CatalogChargesForm {
		private Catalog catalog;
		private List<ProductCharge> catalogProductCharges = new ArrayList<ProductCharge>();

		public Catalog getCatalog() {
			return catalog;
		}

		public void setCatalog(Catalog catalog) {
			this.catalog = catalog;
		}

		public List<ProductCharge> getCatalogProductCharges() {
			return catalogProductCharges;
		}

		public void setCatalogProductCharges(List<ProductCharge> catalogProductCharges) {
			this.catalogProductCharges = catalogProductCharges;
		}

	}

	private List<CatalogChargesForm> catalogChargesFormList = new ArrayList<CatalogChargesForm>();

	public List<CatalogChargesForm> getCatalogChargesFormList() {
		return catalogChargesFormList;
	}

	public void setCatalogChargesFormList(List<CatalogChargesForm> catalogChargesFormList) {
		this.catalogChargesFormList = catalogChargesFormList;
	}

	/**
	 * Appends one catalog group per call, with one zero-priced charge per element of cvList, in
	 * that order, each stamped with the revision and catalog but with no product set. An empty
	 * cvList still adds a group with no charges, and repeating a catalog adds a second group.
	 */
	public void setCatalogFormListEntry(Catalog catalog, List<CurrencyValue> cvList, Revision revision) {
		CatalogChargesForm catalogChargesForm = new CatalogChargesForm();
		catalogChargesForm.setCatalog(catalog);

		for (CurrencyValue currVal : cvList) {
			ProductCharge newCharge = new ProductCharge();
			// Rescaling zero never rounds, so HALF_UP only fixes the scale.
			newCharge.setPrice(BigDecimal.ZERO.setScale(currencyPresicion, RoundingMode.HALF_UP));
			newCharge.setCurrencyValue(currVal);
			newCharge.setRevision(revision);
			newCharge.setCatalog(catalog);
			catalogChargesForm.getCatalogProductCharges().add(newCharge);
		}
		catalogChargesFormList.add(catalogChargesForm);
	}

	private List<ProductChargesForm> productChargesFormList = new ArrayList<ProductChargesForm>();

	private Map<Product, List<ProductCharge>> currentProductChargesMap = new HashMap<Product, List<ProductCharge>>();	
	

	public Map<Product, List<ProductCharge>> getCurrentProductChargesMap() {
		return currentProductChargesMap;
	}

	public void setCurrentProductChargesMap(Map<Product, List<ProductCharge>> currentProductChargesMap) {
		this.currentProductChargesMap = currentProductChargesMap;
	}

	public List<ProductChargesForm> getProductChargesFormList() {
		return productChargesFormList;
	}

	public void setProductChargesFormList(List<ProductChargesForm> productChargesFormList) {
		this.productChargesFormList = productChargesFormList;
	}

	private List<ProductCharge> productCharges =new ArrayList<ProductCharge>();
	private String serviceUUID;
	private String serviceInstanceUUID;
	private String categoryID;
	private String productMediationRules;
	private String conversionFactor;	
	
	public ProductForm() {
	}


	public ProductForm(Product product) {
		this.product = product;
	}

	public Product getProduct() {
		return product;
	}


	public void setProduct(Product product) {
		this.product = product;
	}
	
	
	public Date getStartDate() {
		return startDate;
	}


	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getStartDateString() {
		return startDateString;
	}

	public void setStartDateString(String startDateString) {
		this.startDateString = startDateString;
	}
	
	public List<ProductCharge> getProductCharges() {
		return productCharges;
	}

	public void setProductCharges(List<ProductCharge> productCharges) {
		this.productCharges = productCharges;
	}
	
	public void addProductCharges(ProductCharge charge) {
		this.productCharges.add(charge);
	}
	
	/**
	 * Builds blank charges for a product not yet saved: one zero-priced charge per currency,
	 * carrying the revision but no product or catalog. Calling it twice duplicates every currency.
	 */
	public void createChargeEntriesForTheProductYetToBeCreated(List<CurrencyValue> currenciesList, Revision revision) {
		for (CurrencyValue cv : currenciesList) {
			ProductCharge newCharge = new ProductCharge();
			newCharge.setPrice(BigDecimal.ZERO.setScale(currencyPresicion, RoundingMode.HALF_UP));
			newCharge.setCurrencyValue(cv);
			newCharge.setRevision(revision);
			productCharges.add(newCharge);
		}
	}
	
	/**
	 * When isNew is true, chargesList is ignored and every currency gets zero. Otherwise each
	 * currency in currenciesList is matched against chargesList by equals, the first match
	 * supplies its rescaled price, and unmatched currencies get zero. Old charges whose currency
	 * is absent from currenciesList are dropped. Example: currencies [USD, EUR] with old charges
	 * [USD 12.5] give [USD 12.5000, EUR 0.0000].
	 */
	public void updateProductChargesFormList(Product product,
			List<ProductCharge> chargesList, 
			List<CurrencyValue> currenciesList, Revision revision, boolean isNew) {
		
		ProductChargesForm chargesForm = new ProductChargesForm();
		chargesForm.setProduct(product);
		
		if(isNew){
			for (CurrencyValue cv : currenciesList) {
				ProductCharge newCharge = new ProductCharge();
				newCharge.setPrice(BigDecimal.ZERO.setScale(currencyPresicion, RoundingMode.HALF_UP));
				newCharge.setCurrencyValue(cv);
				newCharge.setProduct(product);
				newCharge.setRevision(revision);
				chargesForm.getCharges().add(newCharge);
			}	
		}else{
			
			for(CurrencyValue cv : currenciesList){
				boolean isAlreadyExists = false;
				for(ProductCharge oldCharge : chargesList){
					// equals is called on the old charge's currency, so an old charge with a null
					// currency throws a NullPointerException.
					if(oldCharge.getCurrencyValue().equals(cv)){
						ProductCharge newCharge = new ProductCharge();
						// Rounds HALF_UP to the precision, for example 1.23456 becomes 1.2346 at
						// precision 4.
						newCharge.setPrice(oldCharge.getPrice().setScale(currencyPresicion, RoundingMode.HALF_UP));
						newCharge.setCurrencyValue(oldCharge.getCurrencyValue());
						newCharge.setProduct(product);
						newCharge.setRevision(revision);
						chargesForm.getCharges().add(newCharge);
						isAlreadyExists = true;
						break;
					}
				}
				if(!isAlreadyExists){
					ProductCharge newCharge = new ProductCharge();
					newCharge.setPrice(BigDecimal.ZERO.setScale(currencyPresicion, RoundingMode.HALF_UP));
					newCharge.setCurrencyValue(cv);
					newCharge.setProduct(product);
					newCharge.setRevision(revision);
					chargesForm.getCharges().add(newCharge);
					
				}
			}
		}	
		
		// Appended on every call, so a product passed twice gets two groups.
		productChargesFormList.add(chargesForm);
		
	}
	
	private Boolean isNewProduct = false;
	

	public String getServiceUUID() {
		return serviceUUID;
	}


	public void setServiceUUID(String serviceUUID) {
		this.serviceUUID = serviceUUID;
	}


	public String getCategoryID() {
		return this.categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	/**
	 * @return the serviceInstanceUUID
	 */
	public String getServiceInstanceUUID() {
		return serviceInstanceUUID;
	}


	/**
	 * @param serviceInstanceUUID the serviceInstanceUUID to set
	 */
	public void setServiceInstanceUUID(String serviceInstanceUUID) {
		this.serviceInstanceUUID = serviceInstanceUUID;
	}


	public String getProductMediationRules() {
		return productMediationRules;
	}


	public void setProductMediationRules(String productMediationRules) {
		this.productMediationRules = productMediationRules;
	}


	public String getConversionFactor() {
		return conversionFactor;
	}


	public void setConversionFactor(String conversionFactor) {
		this.conversionFactor = conversionFactor;
	}


    /**
     * @param currencyPresicion the currencyPresicion to set
     */
    public void setCurrencyPresicion(Integer currencyPresicion) {
        // Affects only charges built after this call. A null value makes later setScale calls fail
        // when it is unboxed.
        this.currencyPresicion = currencyPresicion;
    }


	public Boolean getIsNewProduct() {
		return isNewProduct;
	}


	public void setIsNewProduct(Boolean isNewProduct) {
		this.isNewProduct = isNewProduct;
	}
	
	
	
	
	
}
