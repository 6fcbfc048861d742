/*
 * Holds a campaign code and a promotion signup submitted together in a token request; only the
 * signup carries validation constraints.
 */
package com.galvedex.web.forms;

import com.galvedex.model.PromotionSignup;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

public class TokenRequestForm {
	private String campaignCode;

	@Valid
	@NotNull
	private PromotionSignup promotionSignup = new PromotionSignup();

	public PromotionSignup getPromotionSignup() {
		return promotionSignup;
	}

	public void setPromotionSignup(PromotionSignup promotionSignup) {
		this.promotionSignup = promotionSignup;
	}

	public String getCampaignCode() {
		return campaignCode;
	}

	public void setCampaignCode(String campaignCode) {
		this.campaignCode = campaignCode;
	}
}
