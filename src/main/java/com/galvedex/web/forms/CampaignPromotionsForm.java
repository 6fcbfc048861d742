/*
 * Backs a page for one campaign promotion, holding the promotion itself alongside the extra inputs
 * the page collects. These are the indefinite and unlimited flags, a promo code, a channel and a
 * list of channel ids, currencies, currency values, and a map of discount amounts keyed by string.
 * Nothing is computed here; every value passes through getters and setters.
 */
package com.galvedex.web.forms;

import com.galvedex.model.CampaignPromotion;
import com.galvedex.model.Channel;
import com.galvedex.model.CurrencyValue;
import com.galvedex.service.ChannelService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Form backing object for a campaign promotion.
 */
public class CampaignPromotionsForm {
  /**
   * Filled only when Spring manages this instance; a form made with new leaves it null.
   */
  @Autowired
  ChannelService channelService;
  
  /**
   * Cascades validation into the promotion; a null promotion is skipped by that cascade.
   */
  @Valid
  private CampaignPromotion campaignPromotion;
  
  private String campaignOff;
  
  /**
   * Both flags default to false.
   */
  private boolean indefinite;
  private boolean unlimited;
  private String  promoCode;
  private Channel channel;  
  private List<String> channelIdLst;
  /**
   * The collections below start empty rather than null, so callers can add to them at once; their
   * setters replace the whole collection and accept null.
   */
  private List<String> currencies = new LinkedList<String>();
  private List<CurrencyValue> currencyValueList = new ArrayList<CurrencyValue>();
  
  /**
   * Maps string keys to decimal amounts.
   */
  private Map<String, BigDecimal> discountAmountMap = new HashMap<String, BigDecimal>();
  
  public List<String> getChannelIdLst() {
    return channelIdLst;
  }

  public void setChannelIdLst(List<String> channelIdLst) {
    this.channelIdLst = channelIdLst;
  }

  /**
   * Leaves the promotion null until set.
   */
  public CampaignPromotionsForm() {}

  /**
   * Stores the given promotion reference as is.
   */
  public CampaignPromotionsForm(CampaignPromotion cp) {
    this.campaignPromotion = cp;
  }

  public Channel getChannel() {
    return channel;
  }

  public void setChannel(Channel channel) {
    this.channel = channel;
  }

  public CampaignPromotion getCampaignPromotion() {
    return campaignPromotion;
  }

  public void setCampaignPromotion(CampaignPromotion campaignPromotion) {
    this.campaignPromotion = campaignPromotion;
  }
 
  public boolean isIndefinite() {
    return indefinite;
  }

  public void setIndefinite(boolean indefinite) {
    this.indefinite = indefinite;
  }

  public boolean isUnlimited() {
    return unlimited;
  }

  public void setUnlimited(boolean unlimited) {
    this.unlimited = unlimited;
  }

 
  public String getPromoCode() {
    return promoCode;
  }

  public void setPromoCode(String promoCode) {
    this.promoCode = promoCode;
  }

  public String getCampaignOff() {
    return campaignOff;
  }

  public void setCampaignOff(String campaignOff) {
    this.campaignOff = campaignOff;
  }
  public void setCurrencies(List<String> currencies) {
    this.currencies = currencies;
  }

  public List<String> getCurrencies() {
    return currencies;
  }

  public void setCurrencyValueList(List<CurrencyValue> currencyValueList) {
    this.currencyValueList = currencyValueList;
  }

  public List<CurrencyValue> getCurrencyValueList() {
    return currencyValueList;
  }
  public void setDiscountAmountMap(Map<String, BigDecimal> discountAmountMap) {
    this.discountAmountMap = discountAmountMap;
  }

  public Map<String, BigDecimal> getDiscountAmountMap() {
    return discountAmountMap;
  }
}
