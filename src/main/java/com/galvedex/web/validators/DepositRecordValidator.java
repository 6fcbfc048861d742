/*
 * Spring validator for deposit record forms that requires a received-on date written exactly as
 * MM/dd/yyyy and lying before the current moment.
 */
package com.galvedex.web.validators;

import com.galvedex.web.forms.DepositRecordForm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class DepositRecordValidator implements Validator {
	@Override
	public boolean supports(Class<?> clazz) {
		return DepositRecordForm.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		DepositRecordForm depositForm = (DepositRecordForm) target;

		ValidationUtils.rejectIfEmpty(errors, "receivedOn", "js.deposit.record.validationReceivedOn");

		// Stops on any error already in the Errors object, including errors from elsewhere, so an
		// empty field does not get a second message.
		if (errors.hasErrors())
			return;

		if (depositForm.getReceivedOn() == null || !isValidDate(depositForm.getReceivedOn())) {
			errors.rejectValue("receivedOn", "js.deposit.record.validationReceivedOn");
		}
	}

	private boolean isValidDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		Date testDate = null;
		try {
			testDate = sdf.parse(date);
		} catch (ParseException e) {
			return false;
		}
		// Formatting the parsed date back rejects lenient parses: a day 30 in month 02 rolls into
		// March and formats differently, and a month written as 2 formats as 02, so both fail.
		if (!sdf.format(testDate).equals(date))
			return false;
		// Compares against the exact current moment; today's date parses as midnight, so it
		// passes.
		return testDate.before(new Date());
	}
}
