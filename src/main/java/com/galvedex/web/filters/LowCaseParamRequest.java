/*
 * A request wrapper that copies the parameters, once at construction, into a map keyed by
 * lowercased names and answers every parameter lookup from that map alone. When two names differ
 * only in case, such as "Id" and "ID", both map to "id" and the one the iteration meets last wins.
 */
package com.galvedex.web.filters;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/*
 * This is a request wrapper class which lowcases the parameter names. The parameter values are intact, it's just
 * that the name part will be in lowcases.
 */
public class LowCaseParamRequest extends HttpServletRequestWrapper {

    private Map<String, String[]> lowCaseParamNameMap = new HashMap<String, String[]>();

    @SuppressWarnings("unchecked")
    public LowCaseParamRequest(ServletRequest request) {
        super((HttpServletRequest) request);
        lowcaseParamNames(request);
    }

    private void lowcaseParamNames(ServletRequest request) {
        Map<String, String[]> caseSensitiveMap = (Map<String, String[]>) request.getParameterMap();

        for (Map.Entry<String, String[]> entry : caseSensitiveMap.entrySet()) {
            String key = entry.getKey();
            String[] values = entry.getValue();
            lowCaseParamNameMap.put(key.toLowerCase(), values);
        }
    }

    @Override
    public String getParameter(String name) {
        // The name is used as given, so lookups succeed only for lowercase names; "Name" returns
        // null even when it was sent.
        String[] values = lowCaseParamNameMap.get(name);
        if (values != null) {
            // With several values only the first is returned.
            return values[0];
        }
        return null;
    }

    public Enumeration<String> getParameterNames() {
        Set<String> keySet = lowCaseParamNameMap.keySet();
        Enumeration<String> keys = Collections.enumeration(keySet);
        return keys;
    }

    public String[] getParameterValues(String name) {
        String[] values = lowCaseParamNameMap.get(name);
        return values;
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        // The internal map itself is returned, so changes to it alter what the other lookups see.
        return lowCaseParamNameMap;
    }
}
