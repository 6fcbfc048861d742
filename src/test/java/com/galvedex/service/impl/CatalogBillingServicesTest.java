package com.galvedex.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.citrix.cpbm.core.workflow.model.BusinessTransaction;
import com.citrix.cpbm.core.workflow.service.BusinessTransactionService;
import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.citrix.cpbm.platform.spi.CloudConnector;
import com.citrix.cpbm.platform.spi.CloudConnectorFactory.ConnectorType;
import com.galvedex.internal.service.IPtoCountryService;
import com.galvedex.internal.service.SubscriptionService;
import com.galvedex.internal.service.TicketService;
import com.galvedex.internal.service.UsageService;
import com.galvedex.model.Health;
import com.galvedex.model.MediationRule;
import com.galvedex.model.Product;
import com.galvedex.model.ProductBundle;
import com.galvedex.model.ServiceInstance;
import com.galvedex.model.Subscription;
import com.galvedex.model.Tenant;
import com.galvedex.model.billing.AccountStatement;
import com.galvedex.service.ProductBundleService;
import com.galvedex.service.ProductService;
import com.galvedex.service.SupportService;
import com.galvedex.service.SystemHealthService;
import com.galvedex.service.TenantService;
import com.galvedex.service.billing.BillingAdminService;
import com.galvedex.service.billing.BillingService;
import com.galvedex.service.exceptions.IPtoCountryException;
import com.galvedex.service.exceptions.InternalIPException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("file:src/main/webapp/WEB-INF/applicationContext.xml")
@Transactional
public class CatalogBillingServicesTest {

    private static final long DAY = 86400000L;

    @Autowired private ConnectorManagementService connectorManagementService;
    @Autowired private SupportService supportService;
    @Autowired private SystemHealthService healthService;
    @Autowired private BusinessTransactionService businessTransactionService;
    @Autowired private BillingService billingService;
    @Autowired private BillingAdminService billingAdminService;
    @Autowired private SubscriptionService subscriptionService;
    @Autowired private ProductBundleService productBundleService;
    @Autowired private ProductService productService;
    @Autowired private UsageService usageService;
    @Autowired private TenantService tenantService;
    @Autowired private DataSource dataSource;
    private JdbcTemplate jdbc;

    @Before
    public void setUp() {
        jdbc = new JdbcTemplate(dataSource);
        connectorManagementService.loadConnectorsToSystem();
    }

    private static ProductBundle bundle(long id) {
        ProductBundle bundle = new ProductBundle();
        bundle.setId(id);
        return bundle;
    }

    @Test
    public void connectorsOfTheServiceInstances() {
        assertTrue(connectorManagementService.getOssServiceInstancebycategory(ConnectorType.IP_TO_COUNTRY) instanceof IPtoCountryService);
        assertEquals(TicketService.Capability.CREATE_AND_VIEW, supportService.getTicketCapability());
        ServiceInstance compute = connectorManagementService.getInstance("s0000000-0000-0000-0000-000000000001");
        assertEquals("Galvedex Compute", compute.getName());
        CloudConnector cloud = (CloudConnector) connectorManagementService.getServiceInstance(compute.getUuid());
        assertEquals("/cloud/accounts/10000002/settings", cloud.getViewResolver().resolveAccountSettingsView(
                tenantService.get("tp-acme-corp")).getUrl());
        jdbc.update("UPDATE service_instances SET category = 'CRM' WHERE category = 'TICKET'");
        assertNull(connectorManagementService.getOssServiceInstancebycategory(ConnectorType.TICKET));
        assertNull(supportService.getTicketCapability());
    }

    @Test
    public void theIpToCountryStandInMapsItsOwnTable() throws Exception {
        IPtoCountryService geoIp = (IPtoCountryService) connectorManagementService
                .getOssServiceInstancebycategory(ConnectorType.IP_TO_COUNTRY);
        assertEquals("IN", geoIp.getCountryCode("203.0.113.9"));
        try {
            geoIp.getCountryCode("233.252.0.1");
            throw new AssertionError("an unknown address was mapped");
        } catch (IPtoCountryException expected) {
        }
        try {
            geoIp.getCountryCode("10.0.0.1");
            throw new AssertionError("a private address was mapped");
        } catch (InternalIPException expected) {
        }
    }

    @Test
    public void healthNoticeInForceElseNormal() {
        ServiceInstance compute = connectorManagementService.getInstance("s0000000-0000-0000-0000-000000000001");
        long now = System.currentTimeMillis();
        assertEquals(Health.ISSUE, healthService.getSystemHealthStatus(new Date(now), compute));
        assertEquals(Health.MAINTENANCE, healthService.getSystemHealthStatus(new Date(now - 9 * DAY - DAY / 2), compute));
        assertEquals(Health.NORMAL, healthService.getSystemHealthStatus(new Date(now - 5 * DAY), compute));
    }

    @Test
    public void businessTransactionsNewestFirstAndPaged() {
        Tenant acme = tenantService.get("tp-acme-corp");
        BusinessTransaction.State[] running = { BusinessTransaction.State.RUNNING };
        assertEquals("wf-acme-upgrade", businessTransactionService.getBusinessTransactions(acme, running, BusinessTransaction.Scope.TENANT,
                1, 1).get(0).getWorkflowId());
        jdbc.update("INSERT INTO business_transactions (tenant_id, service_instance_id, workflow_id, type, state, created_at) "
                + "VALUES (3, 1, 'wf-acme-retry', 'cloudServiceActivation', 'NEW', NOW())");
        List<BusinessTransaction> newest = businessTransactionService.getBusinessTransactions(acme, 1L,
                BusinessTransaction.Type.cloudServiceActivation, null, 1, 1);
        List<BusinessTransaction> second = businessTransactionService.getBusinessTransactions(acme, 1L,
                BusinessTransaction.Type.cloudServiceActivation, null, 2, 1);
        assertEquals("wf-acme-retry", newest.get(0).getWorkflowId());
        assertEquals(BusinessTransaction.State.RUNNING, second.get(0).getState());
        assertTrue(businessTransactionService.getBusinessTransactions(acme, 1L, BusinessTransaction.Type.cloudServiceActivation,
                new BusinessTransaction.State[] { BusinessTransaction.State.SUCCESS }, 1, 1).isEmpty());
    }

    @Test
    public void provisionalStatementIsCreatedOnceThenFound() {
        Tenant northwind = tenantService.get("tp-northwind");
        assertEquals(new BigDecimal("1234.5000"), billingService.getOrCreateProvisionalAccountStatement(northwind).getNewCharges());
        Tenant acme = tenantService.get("tp-acme-corp");
        AccountStatement created = billingService.getOrCreateProvisionalAccountStatement(acme);
        assertEquals(0, created.getFinalCharges().signum());
        assertEquals(created.getId(), billingService.getOrCreateProvisionalAccountStatement(acme).getId());
        assertEquals(created.getId(), billingAdminService.getAccountStatement(acme, new Date()).getId());
        assertEquals(new BigDecimal("100.0000"), billingAdminService.getAccountStatement(northwind,
                new Date(billingService.getOrCreateProvisionalAccountStatement(northwind).getStartDate().getTime() - DAY)).getFinalCharges());
        assertNull(billingAdminService.getAccountStatement(northwind, new Date(0)));
    }

    @Test
    public void channelRevisionByDateAndFlag() {
        Subscription subscription = subscriptionService.locateSubscriptionById(1);
        Tenant northwind = subscription.getTenant();
        assertEquals("tp-northwind", northwind.getParam());
        AccountStatement statement = new AccountStatement();
        statement.setStartDate(new Date(System.currentTimeMillis() - 5 * DAY));
        assertEquals(Long.valueOf(1), productBundleService.getChannelRevision(northwind, statement, subscription, true).getId());
        assertEquals(Long.valueOf(2), productBundleService.getChannelRevision(northwind, statement, subscription, false).getId());
        assertEquals(Long.valueOf(1), productBundleService.getChannelRevision(northwind, statement, subscription, true)
                .getProductBundleRevisionsMap().get(bundle(1)).getId());
        assertEquals(Long.valueOf(3), productBundleService.getCurrentProductBundleRevisionForTenant(bundle(2), northwind).getId());
        Tenant acme = tenantService.get("tp-acme-corp");
        assertEquals(Long.valueOf(4), productBundleService.getCurrentProductBundleRevisionForTenant(bundle(1), acme).getId());
        assertNull(productBundleService.getCurrentProductBundleRevisionForTenant(bundle(2), acme));
        assertNull(subscriptionService.locateSubscriptionById(99));
    }

    @Test
    public void mediationRulesLoadWithTheirScalesAndProductsSaveTheirUom() {
        List<MediationRule> rules = usageService.findAllMediationRules();
        assertEquals(2, rules.size());
        MediationRule storage = rules.get(1);
        assertEquals("BLOCK-STORAGE", storage.getProduct().getCode());
        assertEquals(new BigDecimal("720.0000000000"), storage.getConversionFactor());
        assertEquals("GB-Hours", storage.getServiceUsageType().getServiceUsageTypeUom().getName());
        assertEquals(2, storage.getServiceUsageType().getServiceUsageTypeUom().getServiceUsageTypeUomScale().size());
        Product product = storage.getProduct();
        product.setUom("GB-Months");
        productService.updateProduct(product);
        assertEquals("GB-Months", jdbc.queryForObject("SELECT uom FROM products WHERE id = 2", String.class));
    }
}
