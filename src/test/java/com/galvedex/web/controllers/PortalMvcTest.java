package com.galvedex.web.controllers;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import javax.servlet.Filter;
import javax.sql.DataSource;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Runs requests through the portal's own contexts, security filter chain and database, as deployed at /portal.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({ @ContextConfiguration("file:src/main/webapp/WEB-INF/applicationContext.xml"),
        @ContextConfiguration("file:src/main/webapp/WEB-INF/portal-servlet.xml") })
public abstract class PortalMvcTest {

    @Autowired protected WebApplicationContext wac;
    @Autowired protected DataSource dataSource;
    protected MockMvc mvc;
    protected JdbcTemplate jdbc;
    protected MockHttpSession session;

    @Before
    public void setUpMvc() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).addFilters(wac.getBean("springSecurityFilterChain", Filter.class)).build();
        jdbc = new JdbcTemplate(dataSource);
        session = new MockHttpSession();
    }

    protected ResultActions login(String host, String remoteAddr, String username, String password, String... captcha) throws Exception {
        return mvc.perform(post("/portal/j_spring_security_check").contextPath("/portal").session(session).param("j_username", username)
                .param("j_password", password).with(request -> {
                    request.setServerName(host);
                    request.setRemoteAddr(remoteAddr);
                    for (String answer : captcha) {
                        request.addParameter("recaptcha_challenge_field", answer);
                        request.addParameter("recaptcha_response_field", answer);
                    }
                    return request;
                }));
    }

    protected ResultActions login(String username, String password) throws Exception {
        return login("localhost", "127.0.0.1", username, password);
    }

    /**
     * @return a request for a page of the portal's DispatcherServlet, in this test's session
     */
    protected MockHttpServletRequestBuilder page(String path) {
        return get("/portal/portal" + path).contextPath("/portal").servletPath("/portal").session(session);
    }
}
