/*
 * Checks the required text fields of a CampaignPromotionsForm and that its start date is not
 * before today. It also checks that the start date does not fall after the end date. Each date
 * check runs only when its dates are set.
 */
package com.galvedex.web.validators;

import com.galvedex.web.forms.CampaignPromotionsForm;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class CampaignPromotionsFormValidator implements Validator {

    @Override
    public boolean supports(Class<?> clazz) {
        return CampaignPromotionsForm.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        CampaignPromotionsForm form = (CampaignPromotionsForm) target;
        // Each empty or blank field records its own error, and validation goes on so every field
        // gets checked.
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "campaignPromotion.code", "js.errors.campaigns.campaigncode.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "campaignPromotion.title", "js.errors.campaigns.promotitle.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "campaignPromotion.startDate", "js.errors.campaigns.startdate.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "promoCode", "js.errors.campaigns.promocode.required");
        Date startDate = form.getCampaignPromotion().getStartDate();
        Date endDate = form.getCampaignPromotion().getEndDate();
        Date currentDate = new Date();
        // Only whole days count: a start date of today at any hour passes, while yesterday is
        // rejected.
        if (startDate != null && truncateAndCompare(startDate, currentDate)) {
            errors.rejectValue("campaignPromotion.startDate", "js.errors.campaigns.campaignEnterValidDateRange");
        }
        // after is strict, so start and end on the same instant pass; a bad range marks both
        // fields.
        if (endDate != null && startDate != null && startDate.after(endDate)) {
            errors.rejectValue("campaignPromotion.startDate", "js.errors.campaigns.campaignEnterValidDateRange");
            errors.rejectValue("campaignPromotion.endDate", "js.errors.campaigns.campaignEnterValidDateRange");
        }
    }

    /**
     * This method returns true if startDate is before currentDate
     * Both dates are truncated to the day
     * For e.g.,  start date = today 1:10 pm  and  currentDate = today 3:00 pm should be return false
     * @param startDate
     * @param currentDate
     * @return true if the start day is before the current day
     */
    private boolean truncateAndCompare(Date startDate, Date currentDate) {
        // Truncating to Calendar.DATE sets the time to midnight, e.g. today 13:10 and today 15:00
        // both become today 00:00.
        Date startDay = DateUtils.truncate(startDate, Calendar.DATE);
        Date currentDay = DateUtils.truncate(currentDate, Calendar.DATE);
        return startDay.before(currentDay);
    }
}
