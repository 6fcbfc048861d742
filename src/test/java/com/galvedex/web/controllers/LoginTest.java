package com.galvedex.web.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.galvedex.portal.config.Configuration;
import com.galvedex.portal.security.RemoteAddressAuthenticationProvider;
import com.galvedex.web.listeners.AuthenticationFailedListener;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Logs in through the portal's own security filter chain and database.
 */
public class LoginTest extends PortalMvcTest {

    @Autowired private RemoteAddressAuthenticationProvider provider;
    @Autowired private Configuration config;

    @After
    public void putBack() {
        ReflectionTestUtils.setField(provider, "config", config);
        jdbc.update("DELETE FROM audit_logs");
        jdbc.update("DELETE FROM events WHERE message = 'logged.in'");
    }

    @Test
    public void theLoginPageAndTheLoggedOutPage() throws Exception {
        mvc.perform(page("/login")).andExpect(forwardedUrl("/WEB-INF/jsp/auth/login.jsp"))
                .andExpect(model().attribute("captchaPublicKey", "portal-public-key"));
        login("alice", "alicepass");
        mvc.perform(page("/up-alice/loggedout")).andExpect(forwardedUrl("/WEB-INF/jsp/auth/loggedout.jsp"));
        assertTrue(session.isInvalid());
    }

    @Test
    public void theRightPasswordLeadsHomeAndIsAudited() throws Exception {
        login("alice", "alicepass").andExpect(redirectedUrl("/portal/portal/home"));
        assertEquals("Login user:\"alice\",IP Address:\"127.0.0.1\"", jdbc.queryForObject(
                "SELECT CONCAT(action, ' ', current_state) FROM audit_logs WHERE user_id = 4", String.class));
        assertEquals("alice", jdbc.queryForObject("SELECT message_args FROM events WHERE message = 'logged.in'", String.class));
        assertNull(jdbc.queryForObject("SELECT api_key FROM users WHERE id = 4", String.class));
    }

    @Test
    public void wrongPasswordsCountUpToTheCaptcha() throws Exception {
        StringWriter log = new StringWriter();
        Logger.getLogger(AuthenticationFailedListener.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        login("alice", "wrong").andExpect(redirectedUrl("/portal/portal/login?login_failed"));
        assertTrue(log.toString().contains("Failed authentication for user 'alice' from ip 127.0.0.1"));
        login("alice", "wrong");
        assertNull(session.getAttribute("captchaRequired"));
        login("alice", "wrong");
        assertEquals(3, session.getAttribute("failedLoginCount"));
        assertEquals(true, session.getAttribute("captchaRequired"));
        login("alice", "alicepass").andExpect(redirectedUrl("/portal/portal/login?login_failed"));
        login("localhost", "127.0.0.1", "alice", "alicepass", "").andExpect(redirectedUrl("/portal/portal/login?login_failed"));
        assertEquals("Captcha failed", ((Exception) session.getAttribute("SPRING_SECURITY_LAST_EXCEPTION")).getMessage());
        login("localhost", "127.0.0.1", "alice", "alicepass", "abc").andExpect(redirectedUrl("/portal/portal/home"));
    }

    @Test
    public void operationsUsersOnlyFromTheirNetworkAndRootOnlyWithDirectoryService() throws Exception {
        login("localhost", "10.9.8.7", "ops", "opspass").andExpect(redirectedUrl("/portal/portal/login?login_failed"));
        login("localhost", "10.9.8.7", "alice", "alicepass").andExpect(redirectedUrl("/portal/portal/home"));
        login("localhost", "127.0.0.2", "ops", "opspass").andExpect(redirectedUrl("/portal/portal/home"));
        Configuration directoryService = spy(config);
        doReturn(true).when(directoryService).getBooleanValue(Configuration.Names.com_citrix_cpbm_portal_directory_service_enabled);
        ReflectionTestUtils.setField(provider, "config", directoryService);
        login("alice", "alicepass").andExpect(redirectedUrl("/portal/portal/login?login_failed"));
        login("root", "rootpass").andExpect(redirectedUrl("/portal/portal/home"));
    }

    @Test
    public void channelUsersLogInOnlyAtTheirChannelsHost() throws Exception {
        login("acme.localhost", "127.0.0.1", "bob", "bobpass").andExpect(redirectedUrl("/portal/portal/home"));
        login("localhost", "127.0.0.1", "bob", "bobpass").andExpect(redirectedUrl("/portal/portal/login?login_failed"));
        login("acme.localhost", "127.0.0.1", "alice", "alicepass").andExpect(redirectedUrl("/portal/portal/login?login_failed"));
    }
}
