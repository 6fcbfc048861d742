/*
 * Declares three string properties, precompileJsp, continuePrecompile and precompileOrder, each
 * with a getter and setter.
 */
package com.galvedex.web.listeners;

public interface JspPrecompileConfig {
	
	String getPrecompileJsp();

	void setPrecompileJsp(String precompileJsp);

	String getContinuePrecompile();

	void setContinuePrecompile(String continuePrecompile);

	String getPrecompileOrder();

	void setPrecompileOrder(String precompileOrder);

}
