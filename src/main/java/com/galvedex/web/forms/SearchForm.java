package com.galvedex.web.forms;

import java.util.HashMap;
import java.util.Map;

public class SearchForm {

	private String name = null;
	private String fieldName = null;
	private String accountId = null;

	private String sfdcId = null;
	
	private Map<String,String> customFields =  new HashMap<String, String>();

	/**
	 * @return the customFields
	 */
	public Map<String, String> getCustomFields() {
		return customFields;
	}

	/**
	 * @param customFields the customFields to set
	 */
	public void setCustomFields(Map<String, String> customFields) {
		this.customFields = customFields;
	}

	/**
	 * @return the fieldName
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @param fieldName the fieldName to set
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @param accountId the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * @return the sfdcId
	 */
	public String getSfdcId() {
		return sfdcId;
	}

	/**
	 * @param sfdcId the sfdcId to set
	 */
	public void setSfdcId(String sfdcId) {
		this.sfdcId = sfdcId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the customfieldDisplayNames
	 */
	public Map<String, String> getCustomfieldDisplayNames() {
		return customfieldDisplayNames;
	}

	/**
	 * @param customfieldDisplayNames the customfieldDisplayNames to set
	 */
	public void setCustomfieldDisplayNames(Map<String, String> customfieldDisplayNames) {
		this.customfieldDisplayNames = customfieldDisplayNames;
	}

	private Map<String,String> customfieldDisplayNames = new HashMap<String, String>();
	
	/**
	 * @return the fieldName
	 */
	public String getfieldName() {
		return fieldName;
	}

	/**
	 * @param fieldName the fieldName to set
	 */
	public void setfieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	
	
	
}
