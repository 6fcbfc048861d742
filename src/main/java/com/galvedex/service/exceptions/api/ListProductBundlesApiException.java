package com.galvedex.service.exceptions.api;

/**
 * The API call failed.
 */
public class ListProductBundlesApiException extends ApiException {

    private static final long serialVersionUID = 1L;

    public ListProductBundlesApiException(String message) {
        super(message);
    }
}
