package com.galvedex.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvedex.event.listeners.EventQueue;
import com.galvedex.internal.service.EventService;
import com.galvedex.internal.service.HtmlSanitizerService;
import com.galvedex.internal.service.PrivilegeService;
import com.galvedex.model.AuditLog;
import com.galvedex.model.AuditLogEvent;
import com.galvedex.model.Event;
import com.galvedex.model.ServiceInstance;
import com.galvedex.model.Tenant;
import com.galvedex.model.TenantChange;
import com.galvedex.model.User;
import com.galvedex.portal.config.Configuration.Names;
import com.galvedex.service.ChannelService;
import com.galvedex.service.CloudExceptionService;
import com.galvedex.service.CountryService;
import com.galvedex.service.TenantService;
import com.galvedex.service.UserService;
import com.galvedex.service.exceptions.CloudServiceException;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.DispatcherServlet;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("file:src/main/webapp/WEB-INF/applicationContext.xml")
@Transactional
public class AccountServicesTest {

    @Autowired private UserService userService;
    @Autowired private UserDetailsService userDetailsService;
    @Autowired private TenantService tenantService;
    @Autowired private ChannelService channelService;
    @Autowired private CountryService countryService;
    @Autowired private EventService eventService;
    @Autowired private EventQueue eventQueue;
    @Autowired private PrivilegeService privilegeService;
    @Autowired private HtmlSanitizerService htmlSanitizerService;
    @Autowired private CloudExceptionService cloudExceptionService;
    @Autowired private DataSource dataSource;
    private JdbcTemplate jdbc;

    @Before
    public void setUp() {
        jdbc = new JdbcTemplate(dataSource);
    }

    @After
    public void tearDown() {
        RequestContextHolder.resetRequestAttributes();
        SecurityContextHolder.clearContext();
        eventQueue.clear();
    }

    private User user(String username) {
        return (User) userDetailsService.loadUserByUsername(username);
    }

    @Test
    public void usersLoadWithTheirProfileTenantAndFlags() {
        User alice = user("alice");
        assertEquals("Northwind Traders", alice.getTenant().getName());
        assertEquals(alice, alice.getTenant().getOwner());
        assertTrue(alice.getAuthorities().toString().contains("ROLE_ACCOUNT_BILLING_ADMIN"));
        assertTrue(alice.isAccountNonLocked());
        assertFalse(user("dave").isAccountNonLocked());
        assertTrue(user("ops").getProfile().isOperationsProfile());
        assertEquals("root", userService.getSystemUser(UserService.Handle.ROOT).getUsername());
        assertEquals("portal", userService.getSystemUser(UserService.Handle.PORTAL).getUsername());
        try {
            userDetailsService.loadUserByUsername("nobody");
            throw new AssertionError("an unknown user was found");
        } catch (UsernameNotFoundException expected) {
        }
    }

    @Test
    public void authoritiesComeFromTheProfile() {
        assertTrue(userService.hasAuthority(user("alice"), "ROLE_ACCOUNT_ADMIN"));
        assertFalse(userService.hasAuthority(user("dave"), "ROLE_ACCOUNT_ADMIN"));
    }

    @Test
    public void reloadAndRefreshReadTheDatabase() {
        User alice = user("alice");
        jdbc.update("UPDATE users SET locked = TRUE WHERE username = 'alice'");
        assertTrue(userService.reload(alice).isLocked());
        assertFalse(alice.isLocked());
        userService.refresh(alice);
        assertTrue(alice.isLocked());
    }

    @Test
    public void apiKeysAreNewAndSaved() {
        String[] keys = userService.createApiKeyAndSecretKey();
        assertNotEquals(keys[0], keys[1]);
        assertNotEquals(keys[0], userService.createApiKeyAndSecretKey()[0]);
        User root = userService.getSystemUser(UserService.Handle.ROOT);
        root.setApiKey(keys[0]);
        root.setSecretKey(keys[1]);
        userService.updateInternalUser(root);
        assertEquals(keys[1], userService.getSystemUser(UserService.Handle.ROOT).getSecretKey());
    }

    @Test
    public void serviceInstancesThroughTheTenantsHandles() {
        User alice = user("alice");
        User carol = user("carol");
        assertEquals("[Galvedex Compute]", names(userService.getCloudServiceInstance(alice, null)));
        assertEquals("[]", names(userService.getCloudServiceInstance(alice, "STORAGE")));
        assertEquals("[Galvedex Desk]", names(userService.getServiceInstance(alice, "OSS", "TICKET")));
        assertEquals("[]", names(userService.getServiceInstance(user("bob"), "OSS", "TICKET")));
        assertTrue(userService.isUserHasAnyActiveCloudService(alice));
        assertFalse(userService.isUserHasAnyActiveCloudService(carol));
        assertEquals("[true]", userService.getCloudServiceInstanceStatusMap(alice).values().toString());
        assertEquals("[false]", userService.getCloudServiceInstanceStatusMap(carol).values().toString());
        jdbc.update("INSERT INTO tenant_handles (tenant_id, service_instance_id, handle, active, created_at) VALUES (2, 1, 'new', TRUE, NOW())");
        String compute = userService.getCloudServiceInstance(alice, "IAAS").get(0).getUuid();
        assertEquals("new", tenantService.getLatestTenantHandle(alice.getTenant().getUuid(), compute).getHandle());
        assertNull(tenantService.getLatestTenantHandle(carol.getTenant().getUuid(), "s0000000-0000-0000-0000-000000000003"));
    }

    private static String names(List<ServiceInstance> instances) {
        StringBuilder names = new StringBuilder();
        for (ServiceInstance instance : instances) {
            names.append(names.length() == 0 ? "" : ", ").append(instance.getName());
        }
        return "[" + names + "]";
    }

    @Test
    public void tenantsAndTheirStateChanges() {
        Tenant suspended = tenantService.get("tp-suspended");
        assertTrue(suspended.isDelinquent());
        assertEquals(TenantChange.StateChangeCause.PAYMENT_FAILURE, tenantService.getMostRecentTenantStateChange(suspended)
                .getStateChangeCause());
        assertNull(tenantService.getMostRecentTenantStateChange(tenantService.get("tp-northwind")));
        assertEquals("acme", tenantService.get("tp-acme-corp").getSourceChannel().getFqdnPrefix());
        assertNull(tenantService.get("tp-none"));
    }

    @Test
    public void channelsAndTheirOwnSettings() {
        String acme = channelService.locateByChannelCode("acme").getUuid();
        assertEquals("help@acme.localhost", channelService.getValue(Names.com_citrix_cpbm_portal_addressbook_helpDeskEmail, acme));
        assertEquals("http://www.galvedex.localhost/blog", channelService.getValue(Names.com_citrix_cpbm_portal_marketing_blog_url, acme));
        assertEquals("helpdesk@galvedex.localhost", channelService.getValue(Names.com_citrix_cpbm_portal_addressbook_helpDeskEmail, null));
        assertEquals("acme.css", channelService.findByFqdnPrefix("acme").getChannelBrandingConfigurations().getCssFileName());
        assertEquals("acme-preview.css", channelService.findByFqdnPrefix("acme").getUnPublishedChannelBrandingConfigurations()
                .getCssFileName());
        assertNull(channelService.findByFqdnPrefix("retired", false));
        assertEquals("retired", channelService.findByFqdnPrefix("retired", true).getCode());
        assertEquals("default", channelService.getDefaultServiceProviderChannel().getCode());
        assertNull(channelService.getDefaultServiceProviderChannel().getChannelBrandingConfigurations());
        assertEquals("France", countryService.locateCountryByCode("FR").getName());
        assertNull(countryService.locateCountryByCode("ZZ"));
    }

    private static String today(User user) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone(user.getTimeZone()));
        return format.format(new Date());
    }

    @Test
    public void eventsOfOneDayArePagedCountedAndFiltered() {
        User alice = user("alice");
        String today = today(alice);
        assertEquals(Long.valueOf(2), eventService.getEventsCount(alice, today));
        List<Event> firstPage = eventService.showEvents(alice, today, 1, 1, null, null, null, null, null, false);
        List<Event> secondPage = eventService.showEvents(alice, today, 2, 1, null, null, null, null, null, false);
        assertEquals(1, firstPage.size());
        assertNotEquals(firstPage.get(0).getId(), secondPage.get(0).getId());
        assertEquals("invoice.ready", eventService.showEvents(alice, today, 1, 5, null, null, Event.Category.BILLING, null, null, false)
                .get(0).getMessage());
        assertTrue(eventService.showEvents(alice, today, 1, 5, null, null, null, null, null, true).isEmpty());
        assertEquals(Long.valueOf(0), eventService.getEventsCount(alice, "2001-01-01"));
    }

    private Long eventCount() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM events WHERE message = 'test.event'", Long.class);
    }

    private void createEvent(User user) {
        eventService.createEvent(new Date(), user, "test.event", null, Event.Source.PORTAL, Event.Scope.USER, Event.Category.ACCOUNT,
                Event.Severity.INFORMATION, false);
    }

    @Test
    public void eventsOfARequestWaitUntilFlushedOrCleared() {
        User alice = user("alice");
        createEvent(alice);
        assertEquals(Long.valueOf(1), eventCount());
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setAttribute(DispatcherServlet.WEB_APPLICATION_CONTEXT_ATTRIBUTE, "portal");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        createEvent(alice);
        assertEquals(Long.valueOf(1), eventCount());
        eventQueue.flush();
        assertEquals(Long.valueOf(2), eventCount());
        createEvent(alice);
        eventQueue.clear();
        eventQueue.flush();
        assertEquals(Long.valueOf(2), eventCount());
    }

    @Test
    public void loginEventsSaveTheirAuditLogs() {
        AuditLog log = new AuditLog();
        log.setUser(user("bob"));
        log.setAction("Login");
        log.setAuditable("User:5");
        log.setCurrentState("user:\"bob\"");
        eventService.publishLoginEvent(new AuditLogEvent(this, Collections.singleton(log)));
        assertEquals("User:5", jdbc.queryForObject("SELECT auditable FROM audit_logs WHERE user_id = 5 AND action = 'Login'",
                String.class));
    }

    @Test
    public void everyTenantGetsReadForTheRolesOfItsUsers() {
        User root = userService.getSystemUser(UserService.Handle.ROOT);
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(root, null, root.getAuthorities()));
        privilegeService.setRoleBasedPermissionForAllTenants();
        privilegeService.setRoleBasedPermissionForAllTenants();
        List<String> northwind = jdbc.queryForList("SELECT CONCAT(s.sid, ':', e.mask) FROM acl_entry e JOIN acl_sid s ON s.id = e.sid "
                + "JOIN acl_object_identity o ON o.id = e.acl_object_identity JOIN acl_class c ON c.id = o.object_id_class "
                + "WHERE c.class = 'com.galvedex.model.Tenant' AND o.object_id_identity = 2 ORDER BY s.sid", String.class);
        assertEquals(Arrays.asList("ROLE_ACCOUNT_ADMIN:1", "ROLE_ACCOUNT_BILLING_ADMIN:1", "ROLE_USER:1"), northwind);
        assertEquals(Integer.valueOf(4), jdbc.queryForObject("SELECT COUNT(*) FROM acl_object_identity", Integer.class));
    }

    @Test
    public void markupIsUnsafeAndCausesUnwindToTheDeepest() {
        assertTrue(htmlSanitizerService.isValid("Acme & Sons, 5 > 3"));
        assertFalse(htmlSanitizerService.isValid("Acme <script>alert(1)</script>"));
        CloudServiceException exception = new CloudServiceException("deploy failed");
        assertSame(exception, cloudExceptionService.getMostSpecificCause(exception));
        IllegalStateException root = new IllegalStateException("no capacity");
        exception.initCause(new RuntimeException("zone error", root));
        assertSame(root, cloudExceptionService.getMostSpecificCause(exception));
    }
}
