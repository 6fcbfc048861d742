package com.galvedex.web.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class RequestParamsFilterTest {

    private MockFilterChain filter(String servletPath, MockHttpServletRequest request) throws Exception {
        request.setServletPath(servletPath);
        request.addParameter("UserName", "alice");
        MockFilterChain chain = new MockFilterChain();
        new RequestParamsFilter().doFilter(request, new MockHttpServletResponse(), chain);
        return chain;
    }

    @Test
    public void clientRequestsReachTheChainWithLowerCasedParameterNames() throws Exception {
        MockFilterChain chain = filter("/client", new MockHttpServletRequest());
        assertEquals("alice", chain.getRequest().getParameter("username"));
        assertNull(chain.getRequest().getParameter("UserName"));
        assertEquals("username", chain.getRequest().getParameterNames().nextElement());
    }

    @Test
    public void otherRequestsPassUnchanged() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockFilterChain chain = filter("/portal", request);
        assertSame(request, chain.getRequest());
        assertNull(chain.getRequest().getParameter("username"));
    }
}
