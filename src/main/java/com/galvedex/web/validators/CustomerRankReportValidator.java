/*
 * Spring validator for the customer rank report form that checks the report month and year, and
 * fills in the current month or year when a value is null. Emptiness checks run first, then each
 * field is parsed and range-checked. A null field therefore both gets an empty-field error and is
 * set to the current value, so the form object changes during validation.
 */
package com.galvedex.web.validators;

import com.galvedex.web.forms.CustomerRankReportForm;

import java.util.Calendar;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class CustomerRankReportValidator implements Validator {

    public boolean supports(Class<?> clazz) {
        return CustomerRankReportForm.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        CustomerRankReportForm customerRankReportForm = (CustomerRankReportForm) target;
        ValidationUtils.rejectIfEmpty(errors, "reportMonth", "js.report.errors.validationMonth");
        ValidationUtils.rejectIfEmpty(errors, "reportYear", "js.report.errors.validationYear");
        // Calendar.getInstance uses the default time zone and locale, so the filled-in month and
        // year follow the server's clock.
        Calendar cal = Calendar.getInstance();
        if (customerRankReportForm.getReportMonth() == null) {
            // Calendar.MONTH is zero-based, so March gives 2 and the stored text is "3".
            customerRankReportForm.setReportMonth(Integer.toString(cal.get(Calendar.MONTH) + 1));
        } else if (!isValidMonth(customerRankReportForm.getReportMonth())) {
            errors.rejectValue("reportMonth", "js.report.errors.validationMonth");
        }

        if (customerRankReportForm.getReportYear() == null) {
            customerRankReportForm.setReportYear(Integer.toString(cal.get(Calendar.YEAR)));
        } else if (!isValidYear(customerRankReportForm.getReportYear())) {
            errors.rejectValue("reportYear", "js.report.errors.validationYear");
        }
    }

    /**
     * True only for integer text from 1 to 12; "0", "13" and "March" fail, and parseInt does not
     * trim, so " 5" fails too.
     */
    private boolean isValidMonth(String month) {
        int parsedMonth = 1;
        try {
            parsedMonth = Integer.parseInt(month);
        } catch (NumberFormatException e) {
            return false;
        }
        if (parsedMonth > 0 && parsedMonth <= 12) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts four-digit years from 1000 to 9999; "999" and "10000" fail.
     */
    private boolean isValidYear(String year) {
        int parsedYear = 1000;
        try {
            parsedYear = Integer.parseInt(year);
        } catch (NumberFormatException e) {
            return false;
        }
        if (parsedYear >= 1000 && parsedYear <= 9999) {
            return true;
        } else {
            return false;
        }
    }
}
