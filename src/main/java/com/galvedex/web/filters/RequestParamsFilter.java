/*
 * A servlet filter that wraps the request in LowCaseParamRequest only when the servlet path is
 * exactly "/client", so code handling that path sees lowercased parameter names; every other
 * request continues unchanged. init and destroy do nothing.
 */
package com.galvedex.web.filters;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * This class is a servlet filter which wraps requests to the "/client" servlet path so that their parameter names
 * are lowcased.
 */
public class RequestParamsFilter implements Filter {
    /**
     * Logger
     */
    static Logger logger = Logger.getLogger(RequestParamsFilter.class);

    public void destroy() {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
            ServletException {
        logger.trace("Before RequestParamsFilter");

        HttpServletRequest httpRequest = (HttpServletRequest) request;
        String servletPath = httpRequest.getServletPath();
        // The path info is only logged and plays no part in the choice.
        String pathInfo = httpRequest.getPathInfo();

        logger.trace("SERVLETPATH:" + servletPath);
        logger.trace("PATH INFO" + pathInfo);

        // compareTo returning 0 means an exact, case-sensitive match, so "/Client" or "/clients"
        // is not wrapped.
        if (servletPath.compareTo("/client") == 0) {
            chain.doFilter(new LowCaseParamRequest(request), response);
        } else {
            chain.doFilter(request, response);
        }
    }

    public void init(FilterConfig fConfig) throws ServletException {
    }
}
