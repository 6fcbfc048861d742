package com.galvedex.web.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.galvedex.api.response.APIResponse;
import com.galvedex.event.listeners.EventQueue;
import com.galvedex.internal.service.ActorService;
import com.galvedex.internal.service.EventService;
import com.galvedex.model.Event;
import com.galvedex.model.FooterLinks;
import com.galvedex.model.Tenant;
import com.galvedex.model.User;
import com.galvedex.service.exceptions.CloudServiceException;
import com.galvedex.service.exceptions.CreditCardFraudCheckException;
import com.galvedex.service.exceptions.CurrencyPrecisionException;
import com.galvedex.service.exceptions.InternalIPException;
import com.galvedex.service.exceptions.InvalidAjaxRequestException;
import com.galvedex.service.exceptions.NoSuchTenantException;
import com.galvedex.service.exceptions.api.ListProductBundlesApiException;
import com.galvedex.web.interceptors.UserContextInterceptor;
import com.galvedex.web.support.CustomSessionAttributeStore;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.servlet.http.Cookie;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.support.RequestHandledEvent;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.ThemeResolver;
import org.springframework.web.servlet.mvc.annotation.AnnotationMethodHandlerAdapter;
import org.springframework.web.servlet.mvc.annotation.AnnotationMethodHandlerExceptionResolver;

/**
 * The home page and what the interceptors, resolvers, handlers and listeners add to every page.
 */
public class HomePageTest extends PortalMvcTest {

    @Autowired private UserContextInterceptor userContextInterceptor;
    @Autowired private HomeController homeController;
    @Autowired private AnnotationMethodHandlerExceptionResolver exceptionResolver;
    @Autowired private AnnotationMethodHandlerAdapter handlerAdapter;
    @Autowired private CustomSessionAttributeStore sessionAttributeStore;
    @Autowired private ThemeResolver themeResolver;
    @Autowired private EventService eventService;
    @Autowired private EventQueue eventQueue;
    @Autowired private ActorService actorService;

    @After
    public void putBack() {
        SecurityContextHolder.clearContext();
        userContextInterceptor.setIpRange("127.0.0.0/8");
        jdbc.update("UPDATE users SET locked = (username = 'dave')");
        jdbc.update("DELETE FROM events WHERE message IN ('logged.in', 'test.event')");
        jdbc.update("DELETE FROM audit_logs");
        jdbc.update("DELETE FROM account_statements WHERE tenant_id <> 2");
    }

    private Map<String, Object> model(String host, String path) throws Exception {
        MvcResult result = mvc.perform(page(path).with(request -> {
            request.setServerName(host);
            return request;
        })).andReturn();
        Map<String, Object> model = result.getModelAndView().getModel();
        model.put("locale", result.getResponse().getLocale());
        return model;
    }

    private Map<String, Object> model(String path) throws Exception {
        return model("localhost", path);
    }

    @SuppressWarnings("unchecked")
    private static Object global(Map<String, Object> model, String key) {
        return ((Map<String, Object>) model.get("globalConfiguration")).get(key);
    }

    @Test
    public void homeShowsTheTopNavigationAndTheBalance() throws Exception {
        wac.getBean(ConnectorManagementService.class).loadConnectorsToSystem();
        login("alice", "alicepass");
        Map<String, Object> model = model("/home");
        assertEquals("page.title.home on on", model.get("pageTitle") + " " + model.get("Home") + " " + model.get("Dashboard"));
        assertEquals(3L, model.get("notifications_count_for_today"));
        assertEquals("ISSUE true true CREATE_AND_VIEW", model.get("top_nav_health_status") + " " + model.get("isTicketServiceEnabled")
                + " " + model.get("ticketServiceInstance") + " " + model.get("ticketCapabilities"));
        assertEquals("1254.5000 #,##0.00 round 2", model.get("currentBalanceTopRightNav") + " " + model.get("currencyFormat") + " "
                + model.get("currencyPrecision") + " " + model.get("currencyFractionalDigitsLimit"));
        assertEquals("Northwind Traders", ((Tenant) model.get("effectiveTenant")).getName());
        assertEquals(false, model.get("showDelinquent"));
        assertEquals("http://www.galvedex.localhost/support", ((FooterLinks) model.get("footerLinks")).getSupport());
    }

    @Test
    public void rootSeesASurrogatedTenantWithItsDelinquency() throws Exception {
        login("root", "rootpass");
        MvcResult result = mvc.perform(page("/home").param("tenant", "tp-suspended")).andReturn();
        Map<String, Object> model = result.getModelAndView().getModel();
        assertEquals("Suspended Inc", ((Tenant) model.get("effectiveTenant")).getName());
        assertEquals(true, result.getRequest().getAttribute("isSurrogatedTenant"));
        assertEquals(true, model.get("showDelinquent"));
        assertEquals("PAYMENT_FAILURE", model.get("stateChangeCause").toString());
        assertNull(model.get("currentBalanceTopRightNav"));
    }

    @Test
    public void theSurrogatedTenantsOwnerIsNoLongerTheDelegateAfterAFailedPage() throws Exception {
        homeController.login((User) wac.getBean(UserDetailsService.class).loadUserByUsername("root"), new MockHttpServletRequest());
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/portal/portal/home");
        request.setServletPath("/portal");
        request.setPathInfo("/home");
        request.setParameter("tenant", "tp-suspended");
        MockHttpServletResponse response = new MockHttpServletResponse();
        ThreadLocal<?> delegate = (ThreadLocal<?>) ReflectionTestUtils.getField(actorService, "DELEGATE_ACTOR");
        assertTrue(userContextInterceptor.preHandle(request, response, homeController));
        assertEquals("carol", ((User) delegate.get()).getUsername());
        userContextInterceptor.afterCompletion(request, response, homeController, new IllegalStateException("page failed"));
        assertNull(delegate.get());
    }

    @Test
    public void aUserLockedWhileLoggedInIsLoggedOut() throws Exception {
        login("alice", "alicepass");
        jdbc.update("UPDATE users SET locked = TRUE WHERE username = 'alice'");
        mvc.perform(page("/home")).andExpect(redirectedUrl("/portal/portal/up-alice/loggedout"));
    }

    @Test
    public void anOperationsUserOutsideTheRangeGoesBackToTheLogin() throws Exception {
        login("localhost", "127.0.0.2", "ops", "opspass");
        userContextInterceptor.setIpRange("10.0.0.0/8");
        mvc.perform(page("/home")).andExpect(redirectedUrl("/portal/portal/login?login_failed"));
        assertEquals("Request did not fall in valid IP Range",
                ((Exception) session.getAttribute("SPRING_SECURITY_LAST_EXCEPTION")).getMessage());
    }

    @Test
    public void aChannelsSettingsAndBrandingFollowItsUsers() throws Exception {
        login("acme.localhost", "127.0.0.1", "bob", "bobpass");
        Map<String, Object> model = model("acme.localhost", "/home");
        assertEquals("http://acme.localhost/support", ((FooterLinks) model.get("footerLinks")).getSupport());
        assertEquals("http://www.galvedex.localhost/blog", ((FooterLinks) model.get("footerLinks")).getBlog());
        assertEquals("acme.css", global(model, "channelcss"));
        assertEquals("EUR", ((Tenant) model.get("effectiveTenant")).getCurrency().getCurrencyCode());
    }

    @Test
    public void anAnonymousVisitorOfAChannelHostGetsItsBrandingAndLocale() throws Exception {
        Map<String, Object> model = model("acme.localhost", "/login");
        assertEquals("acme.css acme-logo.png acme.ico", global(model, "channelcss") + " " + global(model, "channellogo") + " "
                + global(model, "channelfav"));
        assertEquals(Locale.FRANCE, model.get("locale"));
        assertNull(global(model("/login"), "channelcss"));
        assertEquals(Locale.GERMANY, model("acme.localhost", "/login?lang=de_DE").get("locale"));
        assertEquals(Locale.GERMANY, model("acme.localhost", "/login").get("locale"));
    }

    @Test
    public void onlyProductAdministratorsPreviewUnpublishedBranding() throws Exception {
        login("root", "rootpass");
        Map<String, Object> model = model("/home?previewchannelcode=acme");
        assertEquals("acme-preview.css", global(model, "channelcss"));
        assertEquals("Acme Cloud true", ((Map<?, ?>) model.get("previewModeSettings")).get("previewChannelName") + " "
                + ((Map<?, ?>) model.get("previewModeSettings")).get("isPreviewMode"));
        model = model("/home?previewchannelcode=nochannel");
        assertNull(((Map<?, ?>) model.get("previewModeSettings")).get("previewChannelName"));
        assertNull(global(model("/home"), "channelcss"));
        session = new MockHttpSession();
        login("alice", "alicepass");
        model = model("/home?previewchannelcode=acme");
        assertEquals("acme.css false", global(model, "channelcss") + " " + global(model, "hasProductCrudAuthority"));
    }

    private ModelAndView resolve(Exception exception, MockHttpServletRequest request, MockHttpServletResponse response) {
        return exceptionResolver.resolveException(request, response, homeController, exception);
    }

    private static MockHttpServletRequest ajax(boolean ajax) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/portal/portal/home");
        if (ajax) {
            request.addHeader("X-Requested-With", "XMLHttpRequest");
        }
        return request;
    }

    @Test
    public void exceptionHandlersChooseTheirViewStatusAndModel() {
        MockHttpServletResponse response = new MockHttpServletResponse();
        ModelAndView mav = resolve(new CurrencyPrecisionException("too precise"), ajax(false), response);
        assertEquals("errors/error 412 too precise helpdesk@galvedex.localhost +1-555-0100", mav.getViewName() + " "
                + response.getStatus() + " " + mav.getModel().get("errorMessage") + " " + mav.getModel().get("supportEmail") + " "
                + mav.getModel().get("supportPhone"));
        MockHttpServletRequest channelRequest = ajax(true);
        channelRequest.setAttribute(DispatcherServlet.THEME_RESOLVER_ATTRIBUTE, themeResolver);
        channelRequest.getSession().setAttribute("PortalSessionThemeResolverImpl.FQDN_NAME", "acme");
        mav = resolve(new CurrencyPrecisionException("too precise"), channelRequest, new MockHttpServletResponse());
        assertEquals("errors.messagepage help@acme.localhost", mav.getViewName() + " " + mav.getModel().get("supportEmail"));

        response = new MockHttpServletResponse();
        assertEquals("errors/notfound", resolve(new NoSuchTenantException("none"), ajax(false), response).getViewName());
        assertEquals(404, response.getStatus());
        response = new MockHttpServletResponse();
        assertEquals("errors/notauthorized", resolve(new AccessDeniedException("no"), ajax(false), response).getViewName());
        assertEquals(403, response.getStatus());
        response = new MockHttpServletResponse();
        mav = resolve(new InternalIPException("internal address"), ajax(false), response);
        assertEquals("errors/serviceerror internal address 500", mav.getViewName() + " " + mav.getModel().get("serviceerror") + " "
                + response.getStatus());

        CloudServiceException cloudException = new CloudServiceException("deploy failed");
        cloudException.initCause(new RuntimeException("zone error", new IllegalStateException("no capacity")));
        response = new MockHttpServletResponse();
        mav = resolve(cloudException, ajax(true), response);
        assertEquals("errors.detailed.messagepage no capacity 503", mav.getViewName() + " " + mav.getModel().get("detailedMessage")
                + " " + response.getStatus());
        assertEquals("errors/error", resolve(cloudException, ajax(false), new MockHttpServletResponse()).getViewName());

        mav = resolve(new ListProductBundlesApiException("bad bundle"), ajax(false), new MockHttpServletResponse());
        assertEquals(1, ((APIResponse) mav.getModel().get("ListProductBundlesResponse")).getStatus());
        assertEquals("errors.messagepage", resolve(new InvalidAjaxRequestException("bad", null), ajax(true),
                new MockHttpServletResponse()).getViewName());
    }

    @Test
    public void unhandledExceptionsAreMailedWithoutPasswordsOrCookies() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(2525, "localhost", "smtp"));
        smtp.start();
        try {
            MockHttpServletRequest request = ajax(false);
            request.addParameter("j_password", "secret-password");
            request.addParameter("zone", "eu-1");
            request.addHeader("Cookie", "JSESSIONID=secret-session");
            request.setCookies(new Cookie("JSESSIONID", "secret-session"));
            MockHttpServletResponse response = new MockHttpServletResponse();
            ModelAndView mav = resolve(new IllegalStateException("disk full"), request, response);
            assertEquals("errors/error 500", mav.getViewName() + " " + response.getStatus());
            resolve(new InvalidAjaxRequestException("payment refused", new CreditCardFraudCheckException("fraud", "87")), ajax(true),
                    new MockHttpServletResponse());
            assertTrue(smtp.waitForIncomingEmail(5000, 2));
            MimeMessage[] messages = smtp.getReceivedMessages();
            assertEquals("ops@galvedex.localhost", messages[0].getAllRecipients()[0].toString());
            assertEquals("Galvedex portal: Internal server error occurred", messages[0].getSubject());
            String report = GreenMailUtil.getBody(messages[0]);
            assertTrue(report.contains("zone : eu-1") && report.contains("disk full"));
            assertFalse(report.contains("secret-password") || report.contains("secret-session"));
            assertTrue(GreenMailUtil.getBody(messages[1]).contains("Risk Score : 87"));
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void notificationsOfAPageRequestAreSavedOnSuccessAndDroppedOnFailure() {
        User alice = new User();
        alice.setId(4L);
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setAttribute(DispatcherServlet.WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            for (boolean failure : new boolean[] { true, false }) {
                eventService.createEvent(new Date(), alice, "test.event", null, Event.Source.PORTAL, Event.Scope.USER,
                        Event.Category.ACCOUNT, Event.Severity.INFORMATION, false);
                wac.publishEvent(new RequestHandledEvent(this, "session", "alice", 5, failure ? new IllegalStateException("failed") : null));
                assertEquals(Integer.valueOf(failure ? 0 : 1),
                        jdbc.queryForObject("SELECT COUNT(*) FROM events WHERE message = 'test.event'", Integer.class));
            }
        } finally {
            RequestContextHolder.resetRequestAttributes();
            eventQueue.clear();
        }
    }

    @Test
    public void sessionCommandObjectsOfOneNameAreKeptApartByTheirCid() {
        assertSame(sessionAttributeStore, ReflectionTestUtils.getField(handlerAdapter, "sessionAttributeStore"));
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("userForm_cid", "1");
        sessionAttributeStore.storeAttribute(new ServletWebRequest(request), "userForm", "first");
        MockHttpServletRequest second = new MockHttpServletRequest();
        second.setSession(request.getSession());
        second.setParameter("userForm_cid", "2");
        sessionAttributeStore.storeAttribute(new ServletWebRequest(second), "userForm", "second");
        assertEquals("first", sessionAttributeStore.retrieveAttribute(new ServletWebRequest(request), "userForm"));
        assertEquals("second", sessionAttributeStore.retrieveAttribute(new ServletWebRequest(second), "userForm"));
    }
}
