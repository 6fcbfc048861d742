/*
 * Runs one-time startup work when the servlet context initializes. The servlet container creates
 * this listener rather than Spring, so contextInitialized first autowires the listener's own
 * fields from the web application context; before that call, every autowired field is null. It
 * then marks unfinished job_status rows as errored, loads connectors, and authenticates as the
 * PORTAL system user while root API keys are generated if absent. After that it clears the
 * authentication and switches the billing activity writer from configuration. Exceptions from
 * these steps are caught and logged as fatal, so startup goes on even after a failed
 * initialization.
 */
package com.galvedex.web.listeners;

import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.galvedex.config.DBConnection;
import com.galvedex.model.User;
import com.galvedex.portal.config.Configuration;
import com.galvedex.service.UserService;
import com.galvedex.utils.BillingActivityWriter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Context Listener class to execute the logic at Tomcat startup.
 */
public class PortalServletContextListener implements ServletContextListener {

    private static Logger logger = Logger.getLogger(PortalServletContextListener.class);

    @Autowired
    private UserService userService;
    
    @Autowired
    private Configuration config;
    
    @Autowired
    private ConnectorManagementService connectorService;

    
    public void contextInitialized(ServletContextEvent sce) {
        // This call sits outside the try, so a missing root web application context throws an
        // IllegalStateException that escapes contextInitialized.
        WebApplicationContextUtils.getRequiredWebApplicationContext(sce.getServletContext()).getAutowireCapableBeanFactory().autowireBean(this);
        try {
        	// SQLExceptions are handled inside clearOrphanJob, so a database failure there does
        	// not stop connector loading or key generation.
        	clearOrphanJob();
	        // Load the configuration files of the portal system connectors.
	        connectorService.loadConnectorsToSystem();
	        //we have a special user PORTAL in the system
	        setPortalAsCurrentUser();
	        // Runs while PORTAL is the authenticated user, so the update it performs happens under
	        // that identity.
	        generateApiKeyAndSecretKeyForRootIfNeeded();

	        unsetPortalAsCurrentUser();
	        // Only the value Y, in any case, enables the writer: "y" enables it, while "yes" or a
	        // null value disables it.
	        BillingActivityWriter.enableBillingActivityWriter("Y".equalsIgnoreCase(config.getValue(Configuration.Names.com_citrix_cpbm_portal_billing_generateBillingActivity)));
 
        }catch(Exception e) {
            logger.fatal("Error: Portal initialization failed, databases error. Cloud Service may not work properly." , e );
        }
    }

    private void generateApiKeyAndSecretKeyForRootIfNeeded() {
        // If no root user is returned, nothing is generated.
        User user = userService.getSystemUser(UserService.Handle.ROOT);
        if(user != null){
            // Keys are created only when the root user has no API key, so existing keys are never
            // replaced.
            if(user.getApiKey() == null){
                  String[] keys = userService.createApiKeyAndSecretKey();
                  // Each key is set only if it is non-blank, but the user is saved either way; the
                  // returned array must have at least two elements.
                  if(StringUtils.isNotBlank(keys[0])) {
                      user.setApiKey(keys[0]);
                  }
                  if(StringUtils.isNotBlank(keys[1])) {
                      user.setSecretKey(keys[1]);
                  }
                  userService.updateInternalUser(user);
            }
        }
    }
    

    /**
     * No shutdown work is done.
     */
    public void contextDestroyed(ServletContextEvent sce) {}

    /**
     * Marks all unfinished jobs in the job_status table as errored.
     */
    public void clearOrphanJob(){
    	logger.debug("### Cleaning Orphan Job IN clearOrphanJob()");
    	Connection connectionPortal = null;
		Statement stPortal = null;
	    try {	    	 
	        // Each call opens a new connection on the portal schema.
	        connectionPortal = DBConnection.getConnection(config.getPortalSchemaName(),config);	        
	    	stPortal = connectionPortal.createStatement();
	    	// Every row whose end_time is null is treated as orphaned and gets the current time as
	    	// end time, the state ERRORED and an interruption description.
	    	String query="UPDATE job_status set end_time = NOW() , state= 'ERRORED' , description = 'JOB STOPPED DUE TO SYSTEM INTERRUPT' where end_time is null";	    
	    	stPortal.executeUpdate(query);
    	}catch (SQLException e) {
    		logger.error("### Exception Occured While Cleaning Orphan Job ", e);
    	} finally {
        	// The statement is closed before the connection; closeResources receives nulls for its
        	// other two arguments.
        	try {
        		if(stPortal!=null){
        			stPortal.close();
        		}
				DBConnection.closeResources(connectionPortal, null, null);
			} catch (SQLException e) {
				logger.error("error occured in closing connection",e);
			}
        }
    	logger.debug("### Out clearOrphanJob()");
    }
    
    /**
     * This makes "PORTAL" system user as the current user.
     */
    private void setPortalAsCurrentUser() {
        // If no PORTAL user is returned, portal.getAuthorities() throws, and the outer catch in
        // contextInitialized logs it as fatal.
        User portal = userService.getSystemUser(UserService.Handle.PORTAL);
        // The three-argument token constructor builds an authenticated token carrying the portal
        // user's authorities and null credentials.
        Authentication auth = new UsernamePasswordAuthenticationToken(portal, null, portal.getAuthorities());
        SecurityContextHolder.getContext().setAuthentication(auth);
    }

    /**
     * This resets the setPortalAsCurrentUser.
     */
    private void unsetPortalAsCurrentUser() {
        // Only the authentication is cleared; the security context itself stays attached to the
        // thread.
        SecurityContextHolder.getContext().setAuthentication(null);
    }
    
}
