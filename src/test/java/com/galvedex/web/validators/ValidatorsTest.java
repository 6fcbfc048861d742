package com.galvedex.web.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvedex.model.AccountType;
import com.galvedex.model.CampaignPromotion;
import com.galvedex.model.Catalog;
import com.galvedex.web.forms.AccountTypeForm;
import com.galvedex.web.forms.CampaignPromotionsForm;
import com.galvedex.web.forms.CatalogForm;
import com.galvedex.web.forms.ChannelBrandingForm;
import com.galvedex.web.forms.ChannelUsageReportForm;
import com.galvedex.web.forms.CustomAlertForm;
import com.galvedex.web.forms.CustomerRankReportForm;
import com.galvedex.web.forms.DepositRecordForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;
import org.springframework.validation.Validator;

public class ValidatorsTest {

    private static List<String> validate(Validator validator, Object form) {
        assertTrue(validator.supports(form.getClass()));
        Errors errors = new BeanPropertyBindingResult(form, "form");
        validator.validate(form, errors);
        List<String> codes = new ArrayList<String>();
        for (FieldError error : errors.getFieldErrors()) {
            codes.add(error.getField() + ":" + error.getCode());
        }
        return codes;
    }

    private static AccountTypeForm accountType(String name, Long maxUsers, Long gracePeriod) {
        AccountType type = new AccountType();
        type.setName(name);
        type.setMaxUsers(maxUsers);
        type.setAccountRestrictionGracePeriod(gracePeriod);
        AccountTypeForm form = new AccountTypeForm();
        form.setAccountType(type);
        return form;
    }

    @Test
    public void accountTypes() {
        AccountTypesValidator validator = new AccountTypesValidator();
        assertTrue(validate(validator, accountType("RETAIL", -1L, 5L)).isEmpty());
        assertEquals("[accountType.maxUsers:js.errors.accounttype.maxuser.valueerror]",
                validate(validator, accountType("SYSTEM", 10L, 5L)).toString());
        assertEquals("[accountType.maxUsers:js.errors.accounttype.maxuser.valueerror]",
                validate(validator, accountType("RETAIL", -2L, 5L)).toString());
        assertEquals("[accountType.accountRestrictionGracePeriod:js.errors.accounttype.graceperiod.requiered, "
                + "accountType.accountRestrictionGracePeriod:js.errors.accounttype.generic.valueerror]",
                validate(validator, accountType("RETAIL", 1L, null)).toString());
        assertEquals("[accountType.maxUsers:js.errors.accounttype.maxuser.required, "
                + "accountType.maxUsers:js.errors.accounttype.maxuser.valueerror]",
                validate(validator, accountType("RETAIL", null, 7L)).toString());
    }

    private static CustomAlertForm alert(String percentage) {
        CustomAlertForm form = new CustomAlertForm();
        form.setTenantPercentage(percentage == null ? null : new BigDecimal(percentage));
        return form;
    }

    @Test
    public void alert() {
        AlertValidator validator = new AlertValidator();
        assertTrue(validate(validator, alert("80")).isEmpty());
        assertEquals("[tenantPercentage:js.errors.tenantPercentage.percentage]", validate(validator, alert("101")).toString());
        assertEquals("[tenantPercentage:js.errors.tenantPercentage.required, tenantPercentage:js.errors.tenantPercentage.percentage]",
                validate(validator, alert(null)).toString());
    }

    private static CampaignPromotionsForm campaign(String code, Date start, Date end) {
        CampaignPromotion promotion = new CampaignPromotion();
        promotion.setCode(code);
        promotion.setTitle("Spring sale");
        promotion.setStartDate(start);
        promotion.setEndDate(end);
        CampaignPromotionsForm form = new CampaignPromotionsForm(promotion);
        form.setPromoCode("SPRING");
        return form;
    }

    @Test
    public void campaignPromotions() {
        CampaignPromotionsFormValidator validator = new CampaignPromotionsFormValidator();
        Date now = new Date();
        Date nextWeek = new Date(now.getTime() + 7 * 86400000L);
        Date lastWeek = new Date(now.getTime() - 7 * 86400000L);
        assertTrue(validate(validator, campaign("C1", now, nextWeek)).isEmpty());
        assertEquals("[campaignPromotion.code:js.errors.campaigns.campaigncode.required]",
                validate(validator, campaign(" ", now, null)).toString());
        assertEquals("[campaignPromotion.startDate:js.errors.campaigns.campaignEnterValidDateRange]",
                validate(validator, campaign("C1", lastWeek, null)).toString());
        assertEquals("[campaignPromotion.startDate:js.errors.campaigns.campaignEnterValidDateRange, "
                + "campaignPromotion.endDate:js.errors.campaigns.campaignEnterValidDateRange]",
                validate(validator, campaign("C1", nextWeek, now)).toString());
    }

    @Test
    public void catalog() {
        CatalogForm form = new CatalogForm();
        form.setCatalog(new Catalog());
        form.getCatalog().setName("Compute");
        assertEquals("[catalog.code:js.errors.catalog.code]", validate(new CatalogFormValidator(), form).toString());
    }

    private static ChannelBrandingForm branding(String logo, String favicon, String css) {
        ChannelBrandingForm form = new ChannelBrandingForm();
        form.setLogo(new MockMultipartFile("logo", logo, null, new byte[0]));
        form.setFavicon(new MockMultipartFile("favicon", favicon, null, new byte[0]));
        form.setCss(new MockMultipartFile("css", css, null, new byte[0]));
        return form;
    }

    @Test
    public void channelBranding() {
        ChannelBrandingFormValidator validator = new ChannelBrandingFormValidator();
        assertTrue(validate(validator, branding("logo.PNG", "fav.ico", "site.css")).isEmpty());
        assertTrue(validate(validator, branding("", "", "")).isEmpty());
        assertEquals("[logo:error.custom.image.logo.extension.type, favicon:error.custom.image.favicon.extension.type, "
                + "css:error.channel.upload.css.extension.type]", validate(validator, branding("logo.svg", "fav.png", "site.txt")).toString());
        ChannelBrandingForm onlyCss = new ChannelBrandingForm();
        onlyCss.setCss(new MockMultipartFile("css", "site.less", null, new byte[0]));
        Errors errors = new BeanPropertyBindingResult(onlyCss, "form");
        validator.validate(onlyCss, errors, null);
        assertEquals("error.channel.upload.css.extension.type", errors.getFieldError("css").getCode());
    }

    @Test
    public void channelUsageReport() {
        ChannelUsageReportForm form = new ChannelUsageReportForm();
        assertEquals("[billingGroupId:js.report.errors.billing.group, channelId:js.report.errors.channel, "
                + "startDate:js.report.errors.validationStartDate, endDate:js.report.errors.validationEndDate]",
                validate(new ChannelUsageReportFormValidator(), form).toString());
        form.setChannelId("3");
        form.setStartDate(new Date());
        form.setEndDate(new Date());
        assertTrue(validate(new ChannelUsageReportFormValidator(), form).isEmpty());
    }

    @Test
    public void customerRankReport() {
        CustomerRankReportValidator validator = new CustomerRankReportValidator();
        CustomerRankReportForm empty = new CustomerRankReportForm();
        assertEquals("[reportMonth:js.report.errors.validationMonth, reportYear:js.report.errors.validationYear]",
                validate(validator, empty).toString());
        Calendar now = Calendar.getInstance();
        assertEquals(Integer.toString(now.get(Calendar.MONTH) + 1), empty.getReportMonth());
        assertEquals(Integer.toString(now.get(Calendar.YEAR)), empty.getReportYear());
        CustomerRankReportForm form = new CustomerRankReportForm();
        form.setReportMonth("13");
        form.setReportYear("999");
        assertEquals("[reportMonth:js.report.errors.validationMonth, reportYear:js.report.errors.validationYear]",
                validate(validator, form).toString());
        form.setReportMonth("12");
        form.setReportYear("2025");
        assertTrue(validate(validator, form).isEmpty());
    }

    private static DepositRecordForm deposit(String receivedOn) {
        DepositRecordForm form = new DepositRecordForm();
        form.setReceivedOn(receivedOn);
        return form;
    }

    @Test
    public void depositRecord() {
        DepositRecordValidator validator = new DepositRecordValidator();
        assertTrue(validate(validator, deposit("01/15/2024")).isEmpty());
        assertFalse(validate(validator, deposit("")).isEmpty());
        assertEquals("[receivedOn:js.deposit.record.validationReceivedOn]", validate(validator, deposit("13/45/2024")).toString());
        assertEquals("[receivedOn:js.deposit.record.validationReceivedOn]", validate(validator, deposit("01/15/2999")).toString());
    }
}
