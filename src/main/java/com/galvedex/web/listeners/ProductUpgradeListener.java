package com.galvedex.web.listeners;

import com.galvedex.config.DBConnection;
import com.galvedex.internal.service.UsageService;
import com.galvedex.model.MediationRule;
import com.galvedex.model.Product;
import com.galvedex.model.ServiceUsageTypeUom;
import com.galvedex.model.ServiceUsageTypeUomScale;
import com.galvedex.model.User;
import com.galvedex.portal.config.Configuration;
import com.galvedex.service.ProductService;
import com.galvedex.service.UserService;
import com.galvedex.service.exceptions.ProductUpgradeException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Context Listener class to execute the logic at Tomcat startup.
 */
public class ProductUpgradeListener implements ServletContextListener {

    static Logger logger = Logger.getLogger(ProductUpgradeListener.class);
    
    @Autowired
    private UserService userService;
    
    @Autowired
    private Configuration config;

    @Autowired
    private UsageService usageService;
    
    @Autowired
    private ProductService productService;
    
    public void contextInitialized(ServletContextEvent sce) {
        // The container creates this listener, not Spring, so the @Autowired fields are filled
        // here from the root web application context.
        WebApplicationContextUtils.getRequiredWebApplicationContext(sce.getServletContext()).getAutowireCapableBeanFactory().autowireBean(this);
        setPortalAsCurrentUser();
        // The finally clears the PORTAL authentication even when the upgrade throws.
        // ProductUpgradeException is not caught and leaves contextInitialized.
        try {
            upgradeProductsIfNeeded();
        } finally {
            unsetPortalAsCurrentUser();
        }
    }    

    public void contextDestroyed(ServletContextEvent sce) {}
    

    /**
     * This makes "PORTAL" system user as the current user.
     */
    private void setPortalAsCurrentUser() {
        User portal = userService.getSystemUser(UserService.Handle.PORTAL);
        Authentication auth = new UsernamePasswordAuthenticationToken(portal, null, portal.getAuthorities());
        SecurityContextHolder.getContext().setAuthentication(auth);
    }

    /**
     * This resets the setPortalAsCurrentUser.
     */
    private void unsetPortalAsCurrentUser() {
        SecurityContextHolder.getContext().setAuthentication(null);
    }
    
    /**
     * Based on the value of product_upgrade_required in the portal_state table of portal db 
     * product upgrade can be done 
     */
    private void upgradeProductsIfNeeded() {
        Connection connectionPortal = null;
        Statement stPortal = null;
        ResultSet resultSet = null;
        // If the row is missing, the value stays empty and no upgrade runs.
        String productUpgradeRequired = "";
        try {
            connectionPortal = DBConnection.getConnection(config.getPortalSchemaName(), config);
            stPortal = connectionPortal.createStatement();
            String query = "SELECT * from portal_state where name = 'product_upgrade_required'"; 
            stPortal.executeQuery(query);
            resultSet = stPortal.getResultSet();
            if (resultSet.next()) {
                productUpgradeRequired = resultSet.getString("value");
            }
            // The flag is reset to 'N' only after upgradeProducts returns. After a failure the
            // upgrade runs again on the next start. Renaming skips products that already carry the
            // scale name.
            if("Y".equalsIgnoreCase(productUpgradeRequired)){
                upgradeProducts();
                query = "UPDATE portal_state set value = 'N' where name = 'product_upgrade_required'";
                stPortal.executeUpdate(query);
            }
        } catch (SQLException ex) {
            // SQL errors are logged and startup goes on without the upgrade.
            logger.error("Error in getting the value of product_upgrade_required" + ex.getMessage(), ex);
        } finally {
            try{
                if(resultSet != null) {
                    resultSet.close();
                }
                if(stPortal != null){
                    stPortal.close();
                }
                if(connectionPortal != null){
                    connectionPortal.close();
                }
            } catch(Exception ex){
                logger.error("Error in closing the connections");
            }
        }
    }

    /**
     * Upgrades products based on the conversion factors received in Mediation Rules
     */
    private void upgradeProducts() {
           List<MediationRule> allMediationRules = usageService.findAllMediationRules();
           // Every rule is validated before any product is renamed, so a mismatch stops the
           // upgrade with no product changed.
           validateConversionFactors(allMediationRules);
           renameProductUoms(allMediationRules);
    }

    /**
     * Checks if all the conversion factors across all Mediation rules for this Product belonging to a Revision Id are same.
     * If one of the conversion factors is different it fails the product upgrade.
     * There could be multiple Service usage types for one Revision Id.
     */
    private void validateConversionFactors(List<MediationRule> allMediationRules) {
        /**
         * This stores the conversion factor as value against productCode-revisionId 
         */
        Map<String,BigDecimal> productToConversionFactorMap = new HashMap<String, BigDecimal>();
        for(MediationRule rule : allMediationRules){
            // For example, product code "ABC" with revision id 7 gives the key "ABC-7".
            String mapKey = rule.getProduct().getCode() + "-" + rule.getRevision().getId();
            if(productToConversionFactorMap.get(mapKey) != null){
                // BigDecimal.equals also compares scale, so 1.0 and 1.00 count as different
                // factors.
                if(!productToConversionFactorMap.get(mapKey).equals(rule.getConversionFactor())){
                    throw new ProductUpgradeException("Product with ID = " + rule.getProduct().getId() + 
                            " has different conversion factors for source usage type in Revision with id = " + rule.getRevision().getId() + 
                            " , Thus cannot upgrade product, Please make sure all conversion factors are same" +
                            " for all usage types across all revisions for the product");
                }
                // The first factor seen for a key stays the reference for later rules.
                continue;
            }
            productToConversionFactorMap.put(mapKey, rule.getConversionFactor());
        }
    }

    /**
     * Renames product scale based on the conversion factors received 
     */
    private void renameProductUoms(List<MediationRule> allMediationRules) {
        for(MediationRule rule : allMediationRules){
            Product product = rule.getProduct();
            ServiceUsageTypeUomScale scale = getScale(rule.getServiceUsageType().getServiceUsageTypeUom(), rule.getConversionFactor());
            /**
             * Update the product if the scale is not null and existing product uom is not equal to the scale name
             */
            if (scale != null && !product.getUom().equals(scale.getName())){
                product.setUom(scale.getName());
                productService.updateProduct(product);
            }
        }
    }

    /**
     * Get ServiceUsageTypeUomScale for the given ServiceUsageTypeUom and the conversionFactor,
     * or null if no scale has that conversion factor.
     */
    private ServiceUsageTypeUomScale getScale(ServiceUsageTypeUom serviceUsageTypeUom, BigDecimal conversionFactor) {
        ServiceUsageTypeUomScale scaleToBeReturned = null;
        // If CF is 1, the base unit & name as product UOM
        if(conversionFactor.equals(BigDecimal.ONE.setScale(10))){
            // This scale is built from the unit itself rather than looked up, so the product takes
            // the unit's own name.
            scaleToBeReturned = new ServiceUsageTypeUomScale(serviceUsageTypeUom.getName(), BigDecimal.ONE.setScale(10), false,
                    serviceUsageTypeUom.isMonthly(), serviceUsageTypeUom);
            return scaleToBeReturned;
        }
        Set<ServiceUsageTypeUomScale> scales = serviceUsageTypeUom.getServiceUsageTypeUomScale();
        Iterator<ServiceUsageTypeUomScale> iterator = scales.iterator();
        ServiceUsageTypeUomScale currentScale;
            // This returns the first scale whose factor equals the given one, scale included. If
            // several scales share that factor, set iteration order decides which one is returned.
            do {
                if (!iterator.hasNext()) {
                    return scaleToBeReturned;
                }
                currentScale = iterator.next();
            } while (!currentScale.getConversionFactor().equals(conversionFactor));
            scaleToBeReturned = currentScale;
            return scaleToBeReturned;
    }    
}
