package com.galvedex.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvedex.internal.service.EventService;
import com.galvedex.model.Event;
import com.galvedex.model.ServiceInstance;
import com.galvedex.model.User;
import com.galvedex.portal.config.Configuration.Names;
import com.galvedex.service.ChannelService;
import com.galvedex.service.CountryService;
import com.galvedex.service.TenantService;
import com.galvedex.service.UserService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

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
    @Autowired private DataSource dataSource;
    private JdbcTemplate jdbc;

    @Before
    public void setUp() {
        jdbc = new JdbcTemplate(dataSource);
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
}
