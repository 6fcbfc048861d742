/*
 * Accepts a CustomAlertForm only when tenantPercentage is present and lies within 0 to 100.
 */
package com.galvedex.web.validators;

import com.galvedex.web.forms.CustomAlertForm;

import java.math.BigDecimal;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class AlertValidator implements Validator{
	
	@Override
	public boolean supports(Class<?> clazz) {
		return CustomAlertForm.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		CustomAlertForm customAlert = (CustomAlertForm) target;
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "tenantPercentage", "js.errors.tenantPercentage.required");
		// A null value fails instanceof, so it also gets the percentage error and the range check
		// is skipped.
		if(!(customAlert.getTenantPercentage() instanceof BigDecimal)){
			errors.rejectValue("tenantPercentage","js.errors.tenantPercentage.percentage");
			return;
		}
		BigDecimal percentage = customAlert.getTenantPercentage();
		// Both ends are inclusive: 0 and 100 pass, while -0.01 and 100.5 are rejected.
		if (percentage.signum() < 0 || percentage.compareTo(new BigDecimal(100)) > 0) {
			errors.rejectValue("tenantPercentage","js.errors.tenantPercentage.percentage");
		}
	}

}
