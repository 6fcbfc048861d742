package com.galvedex.service.exceptions;

import org.springframework.validation.Errors;

/**
 * A form sent by an AJAX call did not validate.
 */
public class AjaxFormValidationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Errors errors;

    public AjaxFormValidationException(Errors errors) {
        super("Form validation failed");
        this.errors = errors;
    }

    public Errors getErrors() {
        return errors;
    }
}
