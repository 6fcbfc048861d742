package com.galvedex.service.impl;

import static org.junit.Assert.assertNull;

import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.galvedex.service.SupportService;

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

    @Autowired private ConnectorManagementService connectorManagementService;
    @Autowired private SupportService supportService;
    @Autowired private DataSource dataSource;
    private JdbcTemplate jdbc;

    @Before
    public void setUp() {
        jdbc = new JdbcTemplate(dataSource);
        connectorManagementService.loadConnectorsToSystem();
    }

    @Test
    public void withoutATicketServiceInstanceThereIsNoTicketCapability() {
        jdbc.update("UPDATE service_instances SET category = 'CRM' WHERE category = 'TICKET'");
        assertNull(supportService.getTicketCapability());
    }
}
