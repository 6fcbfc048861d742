package com.galvedex.web.optimizer;

import javax.servlet.http.HttpServletRequest;

import ro.isdc.wro.model.group.DefaultGroupExtractor;

/**
 * Custom Group extractor that always return false for not minimizing the resources.
 */
public class CustomDefaultGroupExtractor extends DefaultGroupExtractor {
    @Override
    public boolean isMinimized(HttpServletRequest request) {
        return false;
    }
}
