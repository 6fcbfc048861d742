package com.galvedex.web.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.citrix.cpbm.platform.spi.CloudConnectorFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import ro.isdc.wro.http.WroFilter;

/**
 * Runs the start-up listeners of web.xml on the portal's root context and database.
 */
public class StartupListenersTest {

    private static MockServletContext servletContext;
    private static ContextLoaderListener contextLoader;
    private static WebApplicationContext context;
    private static JdbcTemplate jdbc;

    @BeforeClass
    public static void startRootContext() {
        servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        servletContext.addInitParameter("contextConfigLocation", "/WEB-INF/applicationContext.xml");
        contextLoader = new ContextLoaderListener();
        contextLoader.contextInitialized(new ServletContextEvent(servletContext));
        context = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
        jdbc = new JdbcTemplate(context.getBean(DataSource.class));
    }

    @AfterClass
    public static void stopRootContext() {
        contextLoader.contextDestroyed(new ServletContextEvent(servletContext));
    }

    @After
    public void putBackTheSeedRows() {
        jdbc.update("UPDATE portal_state SET value = 'Y'");
        jdbc.update("UPDATE products SET uom = CASE id WHEN 1 THEN 'VM-Hour' ELSE 'GB-Hours' END");
        jdbc.update("DELETE FROM mediation_rules WHERE id > 2");
        jdbc.update("UPDATE job_status SET end_time = NULL, state = 'RUNNING', description = NULL WHERE id = 1");
        jdbc.update("UPDATE users SET api_key = NULL, secret_key = NULL WHERE username = 'root'");
        for (String table : new String[] { "acl_entry", "acl_object_identity", "acl_sid", "acl_class" }) {
            jdbc.update("DELETE FROM " + table);
        }
    }

    private static void start(ServletContextListener listener) {
        listener.contextInitialized(new ServletContextEvent(servletContext));
    }

    private static String flag(String name) {
        return jdbc.queryForObject("SELECT value FROM portal_state WHERE name = ?", String.class, name);
    }

    @Test
    public void portalStartClosesOrphanJobsLoadsConnectorsAndKeysRoot() {
        start(new PortalServletContextListener());
        assertEquals("ERRORED JOB STOPPED DUE TO SYSTEM INTERRUPT", jdbc.queryForObject(
                "SELECT CONCAT(state, ' ', description) FROM job_status WHERE id = 1", String.class));
        assertEquals("SUCCESS", jdbc.queryForObject("SELECT state FROM job_status WHERE id = 2", String.class));
        assertNotNull(context.getBean(ConnectorManagementService.class).getOssServiceInstancebycategory(
                CloudConnectorFactory.ConnectorType.TICKET));
        String[] keys = jdbc.queryForObject("SELECT CONCAT(api_key, ' ', secret_key) FROM users WHERE username = 'root'", String.class)
                .split(" ");
        assertNotEquals(keys[0], keys[1]);
        start(new PortalServletContextListener());
        assertEquals(keys[0], jdbc.queryForObject("SELECT api_key FROM users WHERE username = 'root'", String.class));
    }

    private static List<String> uoms() {
        return jdbc.queryForList("SELECT uom FROM products ORDER BY id", String.class);
    }

    @Test
    public void productUomsFollowTheirMediationRulesOnce() {
        start(new ProductUpgradeListener());
        assertEquals("[Hours, GB-Months]", uoms().toString());
        assertEquals("N", flag("product_upgrade_required"));
        jdbc.update("UPDATE products SET uom = 'VM-Hour' WHERE id = 1");
        start(new ProductUpgradeListener());
        assertEquals("[VM-Hour, GB-Months]", uoms().toString());
    }

    @Test
    public void differingConversionFactorsRefuseTheUpgrade() {
        jdbc.update("INSERT INTO mediation_rules (product_id, revision_id, service_usage_type_id, conversion_factor) VALUES (2, 1, 2, 24)");
        try {
            start(new ProductUpgradeListener());
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("different conversion factors"));
        }
        assertEquals("[VM-Hour, GB-Hours]", uoms().toString());
        assertEquals("Y", flag("product_upgrade_required"));
    }

    private static Integer count(String table) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table, Integer.class);
    }

    @Test
    public void aclUpgradeReplacesOldEntriesWithRoleBasedOnes() {
        jdbc.update("INSERT INTO acl_sid (principal, sid) VALUES (FALSE, 'ROLE_STALE')");
        start(new UpgradeAclPermissionPortalListener());
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM acl_sid WHERE sid = 'ROLE_STALE'", Integer.class));
        assertEquals(Integer.valueOf(4), count("acl_object_identity"));
        assertEquals(Integer.valueOf(14), count("acl_entry"));
        assertEquals(Arrays.asList("ROLE_ACCOUNT_ADMIN:1", "ROLE_ACCOUNT_BILLING_ADMIN:1", "ROLE_USER:1"), jdbc.queryForList(
                "SELECT CONCAT(s.sid, ':', e.mask) FROM acl_entry e JOIN acl_sid s ON s.id = e.sid JOIN acl_object_identity o "
                        + "ON o.id = e.acl_object_identity WHERE o.object_id_identity = 2 ORDER BY s.sid", String.class));
        assertEquals("N", flag("acl_upgrade_required"));
        jdbc.update("DELETE FROM acl_entry");
        start(new UpgradeAclPermissionPortalListener());
        assertEquals(Integer.valueOf(0), count("acl_entry"));
    }

    @Test
    public void theStylesheetGroupIsServedAsWritten() throws Exception {
        MockFilterConfig filterConfig = new MockFilterConfig(servletContext, "wroFilter");
        filterConfig.addInitParameter("managerFactoryClassName", "com.galvedex.web.optimizer.CustomWroManagerFactory");
        WroFilter filter = new WroFilter();
        filter.init(filterConfig);
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/portal/wro/portal.css");
        request.setContextPath("/portal");
        MockHttpServletResponse response = new MockHttpServletResponse();
        filter.doFilter(request, response, new MockFilterChain());
        assertEquals(new String(Files.readAllBytes(new File("src/main/webapp/css/portal.css").toPath()), "UTF-8").trim(),
                response.getContentAsString().trim());
    }

    @Test
    public void jspsUnderWebInfAreCompiledAtStart() throws Exception {
        final List<String> included = Collections.synchronizedList(new ArrayList<String>());
        final AtomicReference<HttpServletRequest> precompileRequest = new AtomicReference<HttpServletRequest>();
        MockServletContext jspContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader()) {
            @Override
            public RequestDispatcher getRequestDispatcher(final String path) {
                return new RequestDispatcher() {
                    public void forward(ServletRequest request, ServletResponse response) {
                    }

                    public void include(ServletRequest request, ServletResponse response) {
                        precompileRequest.set((HttpServletRequest) request);
                        included.add(path);
                    }
                };
            }
        };
        jspContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
        new JspPrecompileListener().contextInitialized(new ServletContextEvent(jspContext));
        TreeSet<String> jsps = new TreeSet<String>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/webapp/WEB-INF/jsp"))) {
            files.filter(file -> file.toString().endsWith(".jsp")).forEach(file -> jsps.add("/" + Paths.get("src/main/webapp").relativize(file)));
        }
        assertEquals(9, jsps.size());
        for (int wait = 0; wait < 200 && included.size() < jsps.size(); wait++) {
            Thread.sleep(50);
        }
        assertEquals(jsps, new TreeSet<String>(included));
        assertEquals("jsp_precompile", precompileRequest.get().getQueryString());
        assertFalse(precompileRequest.get().isAsyncStarted());
    }
}
