/*
 * Mutable bean that pairs an authority type with a present flag, a required flag, a description, a
 * service name and an array of type names. It is filled either through setters after the
 * no-argument constructor or through the five-argument constructor.
 */
package com.galvedex.web.forms;

public class SelectedAuthority {
	private String serviceName;
	private String type;
	private boolean present;
	private String[] typeNames;
	private boolean required;
	private String description;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String[] getTypeNames() {
		return typeNames;
	}

	public boolean isRequired() {
		return required;
	}
	
	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * Stores the caller's array reference as is, so later changes to that array show through
	 * getTypeNames.
	 */
	public void setTypeNames(String[] typeNames) {
		this.typeNames = typeNames;
	}

	public SelectedAuthority() {
	}

	/**
	 * Leaves typeNames null; only setTypeNames fills it.
	 */
	public SelectedAuthority (String type, boolean present, String desc, boolean required, String serviceName ) {
		this.type = type;
		this.present = present;
		this.description = desc;
		this.required = required;
		this.serviceName = serviceName;
	}

	public boolean isPresent() {
		return present;
	}

	public void setPresent(boolean present) {
		this.present = present;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
