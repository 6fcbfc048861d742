/*
 * Spring validator for the channel usage report form: at least one of billing group or channel
 * must be filled in, and both start and end dates must be present.
 */
package com.galvedex.web.validators;

import com.galvedex.web.forms.ChannelUsageReportForm;

import org.apache.commons.lang.StringUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class ChannelUsageReportFormValidator implements Validator {
	@Override
	public boolean supports(Class<?> clazz) {
		return ChannelUsageReportForm.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		ChannelUsageReportForm form = (ChannelUsageReportForm) target;
		// When both are blank, each field gets its own error so both inputs are flagged; filling
		// either one satisfies the check.
		if (StringUtils.isBlank(form.getBillingGroupId()) && StringUtils.isBlank(form.getChannelId())) {
			errors.rejectValue("billingGroupId", "js.report.errors.billing.group");
			errors.rejectValue("channelId", "js.report.errors.channel");
		}

		// rejectIfEmpty, unlike the whitespace variant, lets a value made only of spaces through.
		ValidationUtils.rejectIfEmpty(errors, "startDate", "js.report.errors.validationStartDate");
		ValidationUtils.rejectIfEmpty(errors, "endDate", "js.report.errors.validationEndDate");
	}
}
