/*
 * Spring validator for catalog forms that only requires the nested catalog name and code to be
 * non-blank, recording a separate message key for each one that is missing.
 */
package com.galvedex.web.validators;

import com.galvedex.web.forms.CatalogForm;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class CatalogFormValidator implements Validator
{
    @Override
    public boolean supports(Class<?> clazz) {
        return CatalogForm.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "catalog.name", "js.errors.catalog.name");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "catalog.code", "js.errors.catalog.code");
    }
}
