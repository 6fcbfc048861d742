/*
 * Checks a database flag once when the web application starts and, if it asks for an upgrade,
 * rebuilds the ACL permissions of every tenant. contextInitialized first injects Spring beans into
 * this listener. It then puts ROOT into the security context, calls
 * setRoleBasedPermissionForAllTenants and clears the context, in that order. That method reads the
 * portal_state flag. When the flag is set, it deletes the ACL rows of other sids, has
 * privilegeService rebuild permissions and resets the flag.
 */
package com.galvedex.web.listeners;

import com.galvedex.config.DBConnection;
import com.galvedex.internal.service.PrivilegeService;
import com.galvedex.model.User;
import com.galvedex.portal.config.Configuration;
import com.galvedex.service.UserService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Initializes the galvedex-portal, by upgrading the acl permission which will be used for security.
 */
public class UpgradeAclPermissionPortalListener implements ServletContextListener {

	static Logger logger = Logger.getLogger(UpgradeAclPermissionPortalListener.class);

	/**
	 * These fields are filled by the autowireBean call in contextInitialized, so they stay null
	 * until that call runs.
	 */
	@Autowired private PrivilegeService privilegeService;
	@Autowired private UserService userService;
	@Autowired private Configuration config;

	/**
	 * Nothing to release here, because the portal connection is closed within each upgrade run.
	 */
	@Override
	public void contextDestroyed(ServletContextEvent arg0) {}

	@Override
	public void contextInitialized(ServletContextEvent sce) {

		// Throws IllegalStateException when no Spring root context is attached, so the Spring
		// context must already be started.
		ApplicationContext applicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext(sce.getServletContext());
		applicationContext.getAutowireCapableBeanFactory().autowireBean(this);

		logger.debug("Before upgrading the acl permission");

		//first thing is to set the root ("ROOT") as the logged in user
		setRootAsCurrentUser();

		//upgrade the acl permission here
		setRoleBasedPermissionForAllTenants();

		//clear the logged in user
		unsetRootAsCurrentUser();

		logger.debug("Done with upgrading the acl permission");
	}

	/**
	 * Sets the role based permission for all the tenants.
	 */
	private void setRoleBasedPermissionForAllTenants() {

		// Set to null first so the finally block closes only what was opened.
		Connection connectionPortal=null;
		Statement stPortal = null;
		ResultSet resultSet = null, usernameRS = null;

		try {

			String rootUsernameQuery = "SELECT u.username FROM users u WHERE u.profile_id = (SELECT p.id FROM profiles p WHERE UPPER(p.name) = 'ROOT' AND p.scope = 'GLOBAL_ADMIN')";
			// The ':username' placeholder is swapped for ROOT's username below, so entries of the
			// 'portal' and ROOT sids survive.
			String deleteAclEntriesQuery = "DELETE from acl_entry where sid not in (select id from acl_sid where sid in ('portal',':username'))";
			String deleteAclSidsQuery = "DELETE FROM acl_sid where sid not in ('portal', ':username')";
			String query = "SELECT * from portal_state where name = 'acl_upgrade_required'";

			// Stays empty when portal_state has no such row, which counts as no upgrade.
			String upgradeRequired = "";
			// get portal DB connection
			connectionPortal = DBConnection.getConnection(config.getPortalSchemaName(), config);
			stPortal = connectionPortal.createStatement();
			stPortal.executeQuery(query);
			resultSet = stPortal.getResultSet();
			if (resultSet.next()) {
				upgradeRequired = resultSet.getString("value");
			}
			// The check ignores case, so "y" also runs the upgrade; any other value skips it.
			if ("Y".equalsIgnoreCase(upgradeRequired)) {
				stPortal.execute(rootUsernameQuery);
				usernameRS = stPortal.getResultSet();
				if (usernameRS.next()) {
					// escape quotes so the name stays inside the SQL literal
					String username = usernameRS.getString(1).replace("'", "''");
					deleteAclEntriesQuery = deleteAclEntriesQuery.replace(":username", username);
					deleteAclSidsQuery = deleteAclSidsQuery.replace(":username", username);
				}
				// Entries are deleted before sids, so no entry is left pointing at a removed sid.
				stPortal.executeUpdate(deleteAclEntriesQuery);
				stPortal.executeUpdate(deleteAclSidsQuery);
				privilegeService.setRoleBasedPermissionForAllTenants();//upgrade the permission for all the tenants
				// Setting the flag to 'N' makes later startups skip the upgrade; this runs only if
				// every step above succeeded.
				query = "UPDATE portal_state set value = 'N' where name = 'acl_upgrade_required'";
				stPortal.executeUpdate(query);
			}			
		} catch (SQLException ex) {
			// The error is logged and not rethrown, so startup goes on and the flag keeps its old
			// value.
			logger.error("Error in getting the value of acl_upgrade_required" +ex.getMessage(), ex);
		}finally{
			try{
				if(resultSet != null)
					resultSet.close();
				if(usernameRS != null)
					usernameRS.close();
				if(stPortal != null)
					stPortal.close();
				if(connectionPortal != null)
					connectionPortal.close();
			}catch (Exception ex) {
				logger.error("Error in closing the connections");
			}
		}
	}

	/**
	 * Set the root ("ROOT") as the current logged in user.
	 */
	private void setRootAsCurrentUser() {
		// The token carries root's authorities, so permission checks during the rebuild run as
		// ROOT.
		User root = userService.getSystemUser(UserService.Handle.ROOT);
		Authentication auth = new UsernamePasswordAuthenticationToken(root, null, root.getAuthorities());
		SecurityContextHolder.getContext().setAuthentication(auth);
	}

	/**
	 * Unset the logged in user.
	 */
	private void unsetRootAsCurrentUser() {
		SecurityContextHolder.getContext().setAuthentication(null);
	}
}
