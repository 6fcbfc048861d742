package com.galvedex.web.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.galvedex.model.Country;
import com.galvedex.model.IPtoCountry;
import com.galvedex.model.ProductBundle;
import com.galvedex.model.ServiceInstance;
import com.galvedex.model.Tenant;
import com.galvedex.model.User;
import com.galvedex.portal.config.Configuration;
import com.galvedex.service.CountryService;
import com.galvedex.service.exceptions.InternalIPException;
import com.galvedex.web.support.PortalMultipartResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import net.tanesha.recaptcha.ReCaptcha;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.ThemeResolver;

/**
 * The helpers that the base controllers offer to every page, on the home page controller of the portal's context.
 */
@Transactional
public class HelpersTest extends PortalMvcTest {

    @Autowired private HomeController controller;
    @Autowired private UserDetailsService users;
    @Autowired private CountryService countryService;
    @Autowired private ConnectorManagementService connectors;
    @Autowired private Configuration config;
    @Autowired private SessionRegistry sessionRegistry;
    @Autowired private PortalMultipartResolver multipartResolver;
    private Properties settings;
    private Properties savedSettings = new Properties();

    @Before
    public void setUp() {
        settings = (Properties) ReflectionTestUtils.getField(config, "properties");
        savedSettings.putAll(settings);
        connectors.loadConnectorsToSystem();
    }

    @After
    public void putBack() {
        settings.putAll(savedSettings);
        SecurityContextHolder.clearContext();
    }

    private User user(String username) {
        return (User) users.loadUserByUsername(username);
    }

    private User loggedIn(String username) {
        User user = user(username);
        controller.login(user, new MockHttpServletRequest());
        return user;
    }

    private static MockHttpServletRequest from(String address) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr(address);
        return request;
    }

    private String countryCodes(String channel, boolean spUser) {
        List<Country> all = Arrays.asList(countryService.locateCountryByCode("US"), countryService.locateCountryByCode("FR"),
                countryService.locateCountryByCode("CN"));
        StringBuilder codes = new StringBuilder();
        for (Country country : controller.getFilteredCountryList(all, channel, spUser)) {
            codes.append(country.getCountryCode2());
        }
        return codes.toString();
    }

    @Test
    public void countriesAreFilteredByTheWhiteOrBlackList() {
        String acme = "c0000000-0000-0000-0000-000000000002";
        assertEquals("FRDE", countryCodes(acme, false));
        settings.setProperty("com_citrix_cpbm_accountManagement_onboarding_country_blacklist", "CN");
        assertEquals("USFR", countryCodes(null, true));
        assertEquals("USFR", countryCodes(null, false));
        jdbc.update("UPDATE service_instances SET category = 'NONE' WHERE category = 'IP_TO_COUNTRY'");
        assertEquals("USFRCN", countryCodes(null, false));
        assertEquals("USFR", countryCodes(null, true));
        settings.setProperty("com_citrix_cpbm_accountManagement_onboarding_country_blacklist", "");
        assertEquals("USFRCN", countryCodes(null, true));
    }

    @Test
    public void theClientsCountryComesFromTheConnector() throws Exception {
        IPtoCountry country = controller.getGeoIpToCountry(from("198.51.100.20"), null);
        assertEquals("FR false", country.getCountryCode() + " " + country.isBlackListed());
        country = controller.getGeoIpToCountry(from("192.0.2.1"), "c0000000-0000-0000-0000-000000000002");
        assertEquals("US true", country.getCountryCode() + " " + country.isBlackListed());
        try {
            controller.getGeoIpToCountry(from("10.1.1.1"), null);
            throw new AssertionError("an internal address got a country");
        } catch (InternalIPException expected) {
        }
        jdbc.update("UPDATE service_instances SET category = 'NONE' WHERE category = 'IP_TO_COUNTRY'");
        assertEquals("", controller.getGeoIpToCountry(from("198.51.100.20"), null).getCountryCode());
    }

    @Test
    public void aChannelCodeHoldsOnlyOnItsOwnHost() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setAttribute(DispatcherServlet.THEME_RESOLVER_ATTRIBUTE, wac.getBean(ThemeResolver.class));
        request.getSession().setAttribute("PortalSessionThemeResolverImpl.FQDN_NAME", "acme");
        assertEquals("Acme Cloud", controller.validateChannelCodeAndFqdn(request, "acme", false).getName());
        assertNull(controller.validateChannelCodeAndFqdn(request, "nochannel", false));
        assertNull(controller.validateChannelCodeAndFqdn(new MockHttpServletRequest(), "acme", true));
    }

    @Test
    public void theClientAddressSkipsTheConfiguredProxies() {
        MockHttpServletRequest request = from("10.0.0.5");
        request.addHeader("X-FORWARDED-FOR", "203.0.113.7, 10.0.0.9");
        assertEquals("10.0.0.5", controller.getRemoteUserIp(request));
        settings.setProperty("com_citrix_cpbm_portal_settings_proxy_server_ipList", "10.0.0.5, 10.0.0.9");
        assertEquals("203.0.113.7", controller.getRemoteUserIp(request));
    }

    @Test
    public void emailDomainsAreCheckedPerChannel() {
        String acme = "c0000000-0000-0000-0000-000000000002";
        assertTrue(controller.isEmailBlacklisted("Eve@SPAM.example", acme));
        assertFalse(controller.isEmailBlacklisted("eve@spam.example", null));
        settings.setProperty("com_citrix_cpbm_accountManagement_onboarding_emailDomain_whitelist", "northwind.example");
        assertTrue(controller.isEmailBlacklisted("eve@other.example", null));
        assertFalse(controller.isEmailBlacklisted("eve@northwind.example", null));
    }

    @Test
    public void gravatarOrTheLocalPictureOnAnIntranet() {
        assertEquals("https://secure.gravatar.com/avatar/0bc83cb571cd1c50ba6f3e8a78ef1346?d=https://secure.gravatar.com/avatar/"
                + "6a33002708e4e19578cbadaaae09507d.png", controller.generateGravatarUrl(" MyEmailAddress@example.com "));
        settings.setProperty("com_citrix_cpbm_use_intranet_only", "true");
        assertEquals("/portal/images/default_userpic.gif", controller.generateGravatarUrl("a@example.com"));
    }

    @Test
    public void captchaAnswersAreVerified() throws Exception {
        ReCaptcha reCaptcha = wac.getBean(ReCaptcha.class);
        controller.verifyCaptcha("challenge", "answer", "127.0.0.1", reCaptcha);
        try {
            controller.verifyCaptcha("challenge", "", "127.0.0.1", reCaptcha);
            throw new AssertionError("an empty captcha answer passed");
        } catch (AbstractBaseController.CaptchaFailureException expected) {
            assertEquals("incorrect-captcha-sol", expected.getMessage());
        }
    }

    @Test
    public void usersAndTheirPrivileges() {
        User alice = loggedIn("alice");
        assertEquals(alice, ((User) SecurityContextHolder.getContext().getAuthentication().getPrincipal()));
        assertTrue(controller.isSurrogatedTenant(alice.getTenant(), "tp-acme-corp"));
        assertFalse(controller.isSurrogatedTenant(alice.getTenant(), "tp-northwind"));
        assertTrue(controller.userIsTheTenantOwner(alice) && controller.userHasBillingPrivilege(alice));
        assertFalse(controller.userIsRoot(alice) || controller.isAdmin() || controller.userHasFinancePrivilege(alice));
        assertTrue(controller.displayCookiesWarning());
        User dave = loggedIn("dave");
        assertFalse(controller.userIsTheTenantOwner(dave) || controller.displayCookiesWarning());
        User root = loggedIn("root");
        assertTrue(controller.userIsRoot(root) && controller.isAdmin());
    }

    @Test
    public void theRunningTenantWorkflowOfTheEffectiveTenant() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setAttribute("effectiveTenant", user("bob").getTenant());
        assertNull(controller.getActiveTenantScopeWorkflowId(request));
        loggedIn("root");
        assertEquals("wf-acme-upgrade", controller.getActiveTenantScopeWorkflowId(request));
        request.setAttribute("effectiveTenant", user("alice").getTenant());
        assertNull(controller.getActiveTenantScopeWorkflowId(request));
    }

    @Test
    public void theSessionsOfAUserExpire() throws Exception {
        login("alice", "alicepass");
        User alice = user("alice");
        assertFalse(sessionRegistry.getAllSessions(alice, false).isEmpty());
        controller.clearActiveSessionForUser("alice", null);
        assertTrue(sessionRegistry.getAllSessions(alice, false).isEmpty());
        assertTrue(sessionRegistry.getAllSessions(alice, true).get(0).isExpired());
    }

    @Test
    public void paginationValues() {
        ModelMap map = new ModelMap();
        controller.setPaginationValues(map, 14, 2, 30, "a-z");
        assertEquals("3 1 3 1 3 true true", map.get("totalpages") + " " + map.get("prevPage") + " " + map.get("nextPage") + " "
                + map.get("lowerBound") + " " + map.get("upperBound") + " " + map.get("enableNext") + " " + map.get("enablePrevious"));
        controller.setPaginationValues(map, 14, 1, 28, null);
        assertEquals("2 false", map.get("totalpages") + " " + map.get("enablePrevious"));
        controller.setPaginationValues(map, 0, 1, 5, null);
        assertEquals("1 false", map.get("totalpages") + " " + map.get("enableNext"));
        assertEquals(0, controller.getNumberofPages(10, 0));
        assertEquals(Integer.valueOf(14), AbstractBaseController.getDefaultPageSize());
    }

    @Test
    public void settingsMapsFromStrings() {
        assertEquals("{a=1, b=3}", new java.util.TreeMap<String, String>(AbstractBaseController.createStringMap("a=1,bad,c=1=2,b=2,b=3"))
                .toString());
        Map<String, java.util.Set<String>> combined = AbstractBaseController.createStringMapCombined("a = 1, a=2, bad, b=3");
        assertEquals("[1, 2] [3]", new java.util.TreeSet<String>(combined.get("a")) + " " + combined.get("b"));
        assertTrue(AbstractBaseController.createStringMap(" ").isEmpty() && AbstractBaseController.createStringMapCombined(null).isEmpty());
        assertEquals("001", controller.getPropertiesFileHashMap("creditcardtypes.properties").get("VISA"));
        assertTrue(controller.getPropertiesFileHashMap("missing.properties").isEmpty());
    }

    @Test
    public void supportedLocalesAndTheirNames() {
        List<Locale> locales = controller.listSupportedLocales();
        assertEquals(Arrays.asList(Locale.US, Locale.FRANCE, Locale.GERMANY), locales);
        assertEquals("[English, Français, Deutsch]", controller.getLocaleDisplayName(locales).values().toString());
        assertNull(controller.getLocaleDisplayName((Locale) null));
    }

    @Test
    public void markupIsRejectedInRegistrationFields() {
        List<AbstractBaseController.HtmlSanitizationField> fields = Arrays.asList(
                controller.new HtmlSanitizationField("company", "Acme", "js.errors.catalog.name", null),
                controller.new HtmlSanitizationField("first", "<b>Eve</b>", "js.errors.catalog.name", null),
                controller.new HtmlSanitizationField("last", "<i>Doe</i>", "js.errors.catalog.code", null));
        BeanPropertyBindingResult result = new BeanPropertyBindingResult(new Object(), "form");
        controller.validateRegistrationIsHtmlSafe(fields, result, Locale.US, true);
        assertEquals("The catalog name is required", result.getGlobalError().getCode());
        result = new BeanPropertyBindingResult(new Object(), "form");
        controller.validateRegistrationIsHtmlSafe(fields, result, Locale.US, false);
        assertEquals(2, result.getErrorCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serviceViewAndWorkflowsOfAUser() {
        ModelMap map = new ModelMap();
        controller.prepareServiceViewForUser(map, user("bob"));
        Map<ServiceInstance, Boolean> instances = (Map<ServiceInstance, Boolean>) map.get("serviceInstanceMap");
        ServiceInstance compute = instances.keySet().iterator().next();
        assertEquals("Galvedex Compute true", compute.getName() + " " + instances.get(compute));
        assertEquals("acme-compute", ((Map<ServiceInstance, com.galvedex.model.TenantHandle>) map.get("serviceInstanceHandles"))
                .get(compute).getHandle());
        assertEquals("{hasWfInRunning=true, workflowId=wf-acme-compute}", new java.util.TreeMap<String, String>(
                ((Map<ServiceInstance, Map<String, String>>) map.get("serviceInstanceWfMap")).get(compute)).toString());
        Map<ServiceInstance, Map<String, String>> workflows = new java.util.HashMap<ServiceInstance, Map<String, String>>();
        controller.addWorkflowDetails(workflows, user("alice").getTenant(), compute.getUuid());
        assertEquals("true", workflows.get(compute).get("hasWfInSuccess"));
        jdbc.update("INSERT INTO business_transactions (tenant_id, service_instance_id, workflow_id, type, state, created_at) "
                + "VALUES (2, 1, 'wf-northwind-retry', 'cloudServiceActivation', 'NEW', NOW())");
        controller.addWorkflowDetails(workflows, user("alice").getTenant(), compute.getUuid());
        assertEquals("wf-northwind-retry", workflows.get(compute).get("workflowId"));
        assertEquals("/cloud/accounts/10000001/settings", controller.resolveViewForAccountSettingsFromServiceInstance("tp-northwind",
                compute.getUuid()).getUrl());
        assertNull(controller.resolveViewForAccountSettingsFromServiceInstance("tp-northwind", "no-such-instance"));
    }

    @Test
    public void theBundleRevisionOfASubscriptionElseTheCurrentOne() {
        Tenant northwind = user("alice").getTenant();
        ProductBundle starter = new ProductBundle();
        starter.setId(1L);
        assertEquals(Long.valueOf(1), controller.getRespectiveBundleRevision("1", northwind, starter).getId());
        assertEquals(Long.valueOf(2), controller.getRespectiveBundleRevision(null, northwind, starter).getId());
        assertEquals(Long.valueOf(2), controller.getRespectiveBundleRevision("99", northwind, starter).getId());
    }

    @Test
    public void filesAreWrittenDownloadedAndSized() throws Exception {
        File folder = Files.createTempDirectory("portal").toFile();
        new File(folder, "logos").mkdir();
        String path = controller.writeMultiPartFileToLocalFile(folder.getPath(), "logos",
                new MockMultipartFile("logo", "C:\\upload\\acme.png", "image/png", "PNG".getBytes()));
        assertEquals("logos" + File.separator + "acme.png", path);
        MockHttpServletResponse response = new MockHttpServletResponse();
        controller.downloadFile(new File(folder, path).getPath(), "logo.png", response);
        assertEquals("PNG attachment; filename=\"logo.png\"", response.getContentAsString() + " " + response.getHeader("Content-Disposition"));
        assertEquals("0 1.5 KB 2 MB", AbstractAuthenticatedController.readableSize(0) + " "
                + AbstractAuthenticatedController.readableSize(1536) + " " + AbstractAuthenticatedController.readableSize(2097152));
    }

    @Test
    public void anUploadOverTheLimitIsReported() {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/portal/portal/home");
        request.setContentType("multipart/form-data; boundary=xyz");
        request.setContent(("--xyz\r\nContent-Disposition: form-data; name=\"logo\"; filename=\"a.png\"\r\n\r\n"
                + new String(new char[2048]).replace('\0', 'x') + "\r\n--xyz--\r\n").getBytes());
        assertNull(controller.checkFileUploadMaxSizeException(request));
        multipartResolver.setMaxUploadSize(1024);
        try {
            assertTrue(multipartResolver.resolveMultipart(request).getFileMap().isEmpty());
        } finally {
            multipartResolver.setMaxUploadSize(Long.parseLong(config.getProperty("portal.upload.max.size")));
        }
        assertEquals("1 KB", controller.checkFileUploadMaxSizeException(request));
    }
}
