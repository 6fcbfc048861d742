/*
 * Holds a deposit's received-on value and amount as raw strings, both starting empty rather than
 * null.
 */
package com.galvedex.web.forms;

public class DepositRecordForm {

	String receivedOn = "";
	String amount = "";

	public String getReceivedOn() {
		return receivedOn;
	}

	public void setReceivedOn(String receivedOn) {
		this.receivedOn = receivedOn;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
