package com.galvedex.internal.service;

/**
 * Tells whether user input is safe to show in a page.
 */
public interface HtmlSanitizerService {

    boolean isValid(String text);
}
