/*
 * Plain holder for JspPrecompileConfig. Each setter stores its string unchanged and each getter
 * returns it, so all three values are null until set.
 */
package com.galvedex.web.listeners;

public class JspPrecompiler implements JspPrecompileConfig{
	
	private String precompileJsp;
	private String continuePrecompile;
	private String precompileOrder;
	
	/**
	 * The empty constructor leaves every property null for setters to fill later.
	 */
	public JspPrecompiler() {
		
	}

	public String getPrecompileJsp() {
		return precompileJsp;
	}

	public void setPrecompileJsp(String precompileJsp) {
		this.precompileJsp = precompileJsp;
	}

	public String getContinuePrecompile() {
		return continuePrecompile;
	}

	public void setContinuePrecompile(String continuePrecompile) {
		this.continuePrecompile = continuePrecompile;
	}

	public String getPrecompileOrder() {
		return precompileOrder;
	}

	public void setPrecompileOrder(String precompileOrder) {
		this.precompileOrder = precompileOrder;
	}

}
