/*
 * Gives portal controllers for signed-in users a shared base. It reads the user from the Spring
 * Security context, can reload that user, and puts tenant, admin, analytics, workflow and
 * cookie-warning values into the model for each request. setPage and setCustomizePage mark the
 * active navigation levels and then fill the shared header data: marketing links, today's
 * notifications, cloud service health, ticketing availability and, for qualifying users, the
 * provisional statement balance. Other helpers compute pagination values, copy uploads to disk,
 * stream files back as downloads, expire a user's sessions, format upload size limits and gather
 * per-instance handles and activation workflow state.
 */
package com.galvedex.web.controllers;

import com.citrix.cpbm.core.workflow.model.BusinessTransaction;
import com.citrix.cpbm.core.workflow.service.BusinessTransactionService;
import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.citrix.cpbm.platform.spi.BaseConnector;
import com.citrix.cpbm.platform.spi.CloudConnector;
import com.citrix.cpbm.platform.spi.CloudConnectorFactory;
import com.citrix.cpbm.platform.spi.View;
import com.galvedex.internal.service.EventService;
import com.galvedex.internal.service.PrivilegeService;
import com.galvedex.model.Event;
import com.galvedex.model.Health;
import com.galvedex.model.ServiceInstance;
import com.galvedex.model.Tenant;
import com.galvedex.model.TenantHandle;
import com.galvedex.model.User;
import com.galvedex.model.billing.AccountStatement;
import com.galvedex.portal.config.Configuration;
import com.galvedex.service.AuditLogService;
import com.galvedex.service.ChannelService;
import com.galvedex.service.SystemHealthService;
import com.galvedex.service.TenantService;
import com.galvedex.service.UserService;
import com.galvedex.service.billing.BillingService;
import com.galvedex.web.controllers.menu.Page;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.HibernateObjectRetrievalFailureException;
import org.springframework.orm.hibernate3.HibernateSystemException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.session.SessionInformation;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.multipart.MultipartFile;

public class AbstractAuthenticatedController extends AbstractBaseController {

    @Autowired
    protected TenantService tenantService;

    @Autowired
    protected AuditLogService auditLogService;

    @Autowired
    protected Configuration config;

    @Autowired
    protected EventService eventService;
    
    @Autowired
    private SystemHealthService healthService;
    
    @Resource
	private BillingService billingService;

    @Autowired
    protected PrivilegeService privilegeService;

    @Autowired
    protected BusinessTransactionService businessTransactionService;
    
    @Autowired
    protected UserService userService;

    /**
     * Keeps the live sessions for each principal; clearActiveSessionForUser walks it to expire all
     * sessions belonging to one username.
     */
    @Autowired 
    protected SessionRegistry sessionRegistry;
    
    @Autowired 
    protected ChannelService channelService;

    /**
     * Resolves service instances and connectors by UUID and supplies the default ticketing
     * connector; it is used by the account settings view, workflow details and header ticketing
     * flags.
     */
    @Autowired
    protected ConnectorManagementService connectorManagementService;

    /**
     * Forces getCurrentUser(true) before the tenant is read, so the returned tenant comes from the
     * reloaded user rather than the principal cached at login.
     */
    public Tenant refreshCurrentTenant() {
        return getTenant(true);
    }

    /**
     * With no arguments refresh is an empty array, so the principal's cached tenant is returned.
     * Only a true first argument reloads the user first. Returns null when no authenticated portal
     * user is present.
     */
    @ModelAttribute("currentTenant")
    public Tenant getTenant(boolean... refresh) {
        User user = getCurrentUser();
        if (user == null) return null;
        if (refresh != null && refresh.length > 0 && refresh[0]) {
            user = getCurrentUser(true);
        }
        return user.getTenant();
    }

    /**
     * True only when the current tenant's account id equals the literal 00000000; anonymous
     * requests give false.
     */
    @ModelAttribute("isAdmin")
    public boolean isAdmin() {
        if (getTenant() == null) return false;
        return getTenant().getAccountId().equals("00000000");
    }
    
    /**
     * Overrides the base value with the portal configuration flag for analytics integration, so
     * the flag can be changed through configuration.
     */
    @Override
    @ModelAttribute("isGoogleAnalyticsEnabled")
    public boolean isGoogleAnalyticsEnabled() {
        return 
                config.getBooleanValue(Configuration.Names.com_citrix_cpbm_portal_integrations_analytics);                   
    }

    @Override
    @ModelAttribute("googleAnalyticsAccount")
    public String getGoogleAnalyticsAccount() {
        return config.getValue(Configuration.Names.integration_analytics_google_analytics_account);                     
    }

    @Override
    @ModelAttribute("googleAnalyticsDomain")
    public String getGoogleAnalyticsDomain() {
        return config.getValue(Configuration.Names.integration_analytics_google_analytics_domain);                     
    }

    /**
     * Fetches at most one RUNNING tenant-scope business transaction (page 1, page size 1) for the
     * request's effectiveTenant attribute and returns its workflow id. Returns null when
     * unauthenticated, when the request has no effectiveTenant attribute, or when no such
     * transaction is found.
     */
    @ModelAttribute("activeTenantScopeWorkflowId")
    public String getActiveTenantScopeWorkflowId(HttpServletRequest request) {
        if (!isAuthenticated()){
            return null;
        }
        BusinessTransaction.State[] states = new BusinessTransaction.State[] { BusinessTransaction.State.RUNNING } ;
        Tenant effectiveTenant = (Tenant)request.getAttribute("effectiveTenant");
        if (effectiveTenant != null) {
            List<BusinessTransaction> businessTransactions = businessTransactionService.getBusinessTransactions(effectiveTenant, states, BusinessTransaction.Scope.TENANT, 1, 1);
            if (businessTransactions.size() == 1) {
                return businessTransactions.get(0).getWorkflowId();
            }
        }
        return null;
    }
    
    /**
     * Anonymous requests always get false. Signed-in users see the warning only when the cookie
     * warning setting is on and they have not accepted cookies.
     */
    @ModelAttribute("displayCookiesWarning")
    public boolean displayCookiesWarning() {
        boolean displayCookiesWarning = false;
        if(getCurrentUser() != null ){
            return config.getBooleanValue(Configuration.Names.com_citrix_cpbm_portal_settings_cookies_warning_enabled) && !getCurrentUser().isAcceptedCookies();
        }
        return displayCookiesWarning;
    }

    /**
     * Needs both an authenticated token and a principal of the portal User type, so a token whose
     * principal is anything else, such as a plain string, counts as unauthenticated.
     */
    @Override
    protected boolean isAuthenticated() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication != null) {
            return authentication.isAuthenticated() && (authentication.getPrincipal() instanceof User);
        } else {
            logger.debug("###### Authentication is NULL");
        }
        return false;
    }

    /**
     * Returns the principal from the security context, or null when not authenticated. With
     * refresh, the user is reloaded and refreshed through the user service. A new token with the
     * old credentials and the reloaded authorities then replaces the context's authentication, so
     * later calls in the same request see the fresh user.
     */
    @Override
    public User getCurrentUser(boolean refresh) {
        if ( isAuthenticated() ) {
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            User user = (User) authentication.getPrincipal();

            if (refresh && user != null) {
                try{
                    user = userService.reload(user);
                    userService.refresh(user);
                    UsernamePasswordAuthenticationToken authToken = new UsernamePasswordAuthenticationToken(user, authentication.getCredentials(), user.getAuthorities());
                    SecurityContextHolder.getContext().setAuthentication(authToken);
                }catch (HibernateObjectRetrievalFailureException exception){
                    SecurityContextHolder.clearContext();
                    return null;
                }catch(HibernateSystemException exception){
                    logger.error(exception.getMessage());
                    return null;
                }
            }
            return user;
        } else {
            logger.debug("###### Current User is NULL");
        }
        return null;
    }

    /**
     * Sets each given navigation key to "on"; level3 is applied only when level2 is present. For
     * example, ("Users", "accounts", "users", null) adds accounts=on, users=on and
     * pageTitle=Users, and then fills the shared header values.
     */
    public void setCustomizePage(ModelMap map, String title,String level1,String level2,String level3) {
        map.addAttribute(level1,"on");
        if (level2 != null) {
            map.addAttribute(level2,"on");
            if (level3 != null) {
                map.addAttribute(level3,"on");
            }
        }
        map.addAttribute("pageTitle", title);
        setMapValues(map);
    }

    /**
     * Does the same as setCustomizePage, but takes the keys from the name() of the Page's level
     * objects and also exposes the Page itself under "page".
     */
    public void setPage(ModelMap map, Page page) {
        map.addAttribute("page", page);
        map.addAttribute(page.getLevel1().name(),"on");
        if (page.getLevel2() != null) {
            map.addAttribute(page.getLevel2().name(),"on");
            if (page.getLevel3() != null) {
                map.addAttribute(page.getLevel3().name(),"on");
            }
        }
        map.addAttribute("pageTitle", page.getTitle());
        setMapValues(map);
    }

    /**
     * Builds the header data every page needs. Notification failures, health and ticketing
     * failures, and balance failures are each caught and logged, so the page still renders without
     * those attributes. The marketing link and cloud-service lookups run outside any try.
     */
    private void setMapValues(ModelMap map) {
        User user = getCurrentUser();
        Tenant tenant = getTenant();

        // Marketing URLs
        // use source channel as search key if tenant has source channel
        String channelUuid =
                tenant.getSourceChannel() != null ? tenant.getSourceChannel().getUuid() :
                null;
        // Looks up each link for the tenant's source channel, or with a null channel when the
        // tenant has none; null results are left out of the model.
        String homeUrl = channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_home_url, channelUuid);
        String helpUrl = channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_help_url, channelUuid);
        if (homeUrl != null) {
            map.addAttribute("homeUrl", homeUrl);
        }
        if (helpUrl != null) {
            map.addAttribute("helpUrl", helpUrl);
        }

        map.addAttribute("userHasCloudServiceAccount", userService.isUserHasAnyActiveCloudService(user));

        List<Event> eventLst = new ArrayList<Event>();
        Long eventsCount = 0L;
        try {
            // Today's date is formatted in the user's own time zone. A user at UTC+10 just after
            // local midnight therefore queries the new day's events while the server date may
            // still be the previous day.
            final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            formatter.setTimeZone(TimeZone.getTimeZone(user.getTimeZone()));
            String date = formatter.format(new Date());
            eventLst = eventService.showEvents(user, date, 1, 5, null, null, null, null,null,
                    false);
            // At most 5 events are requested. Fewer than 5 means the whole day fits, so their
            // number is the count and no count query runs. For example, 3 events give count 3 and
            // subList(0,3). With 5 or more, subList(0,5) is shown and the total comes from
            // getEventsCount.
            int end_index = 5;
            int start_index = 0;
            if (eventLst.size() < 5) {
                end_index = eventLst.size();
                eventsCount = (long) end_index;
            } else {
                eventsCount = eventService.getEventsCount(user, date);
            }

            map.addAttribute("notifications_count_for_today", eventsCount);
            map.addAttribute("latest_notifications", eventLst.subList(start_index, end_index));
        } catch (Exception e) {
            logger.warn("Error while retrieving notifications count for today: " + e.getMessage());
        }
        Date currentDate = new Date();

        try {
					List<Map<String, String>> csInstancesHealthList = new ArrayList<Map<String, String>>();
					List<ServiceInstance> cloudTypeServiceInstances = new ArrayList<ServiceInstance>();
					// A failure here is logged on its own and leaves the instance list empty, so
					// the health status stays NORMAL and ticketing is still evaluated.
					try {
						cloudTypeServiceInstances = userService.getCloudServiceInstance(user, null);
					} catch (Exception e) {
					    logger.error("###Error while retrieving ServiceInstances: ",e);
					}
					// These flags record the worst status seen across all instances; any other
					// health value leaves them unchanged.
					boolean service_health_down = false, service_health_issue = false, service_health_maintenance = false;
					String top_nav_health_status = "NORMAL";
					for (int i = 0; i < cloudTypeServiceInstances.size(); i++) {
					    ServiceInstance serviceInstance = cloudTypeServiceInstances.get(i);
					    Health health = healthService.getSystemHealthStatus(currentDate,serviceInstance);
					    if (health.toString().equals("DOWN")) {
					        service_health_down = true;
					    } else if (health.toString().equals("ISSUE")) {
					        service_health_issue = true;
					    } else if (health.toString().equals("MAINTENANCE")) {
					        service_health_maintenance = true;
					    }
					    // Each instance contributes its UUID, lowercased status and name for the
					    // top navigation list.
					    Map<String, String> healthMap = new HashMap<String, String>();
					    healthMap.put("id", serviceInstance.getUuid());
					    healthMap.put("health_status", health.toString().toLowerCase());
					    healthMap.put("name", serviceInstance.getName());
					    csInstancesHealthList.add(healthMap);
					}
					map.addAttribute("top_nav_cs_instances", csInstancesHealthList);
					// Takes the worst status by priority: DOWN, then ISSUE, then MAINTENANCE, else
					// NORMAL. For example, instances in NORMAL, MAINTENANCE and ISSUE give ISSUE.
					if (service_health_down) {
					    top_nav_health_status = "DOWN";
					} else if (service_health_issue) {
					    top_nav_health_status = "ISSUE";
					} else if (service_health_maintenance) {
					    top_nav_health_status = "MAINTENANCE";
					}
					map.addAttribute("top_nav_health_status", top_nav_health_status);
					List<ServiceInstance> ticketTypeServiceInstance = userService.getServiceInstance(user,
							"OSS",
							"TICKET");
					// Default Ticketing Service Instance
					BaseConnector ticketTypeConnector = connectorManagementService
							.getOssServiceInstancebycategory(CloudConnectorFactory.ConnectorType.TICKET);
					// isTicketServiceEnabled only reflects whether a default ticket connector
					// exists. The user-specific rule sets ticketServiceInstance below.
					map.addAttribute("isTicketServiceEnabled", false);
					if (ticketTypeConnector != null) {
						map.addAttribute("isTicketServiceEnabled", true);
					}
					// Ticketing is available when the user has a ticket instance, or an active user can use the default connector
					if (!ticketTypeServiceInstance.isEmpty()
							|| (ticketTypeConnector != null && user.isEnabled() && !user.isLocked())) {
						map.addAttribute("ticketServiceInstance", true);
					} else {
						map.addAttribute("ticketServiceInstance", false);
					}
        } catch (Exception e) {
            logger.warn("###Error while setting Service Health: " + e.getMessage());
        }
		// Balance data is loaded only for users without the ticket management role, outside the
		// 00000000 account, who own their tenant or hold the account billing admin or account
		// admin role.
		if (!userService.hasAuthority(user, "ROLE_TICKET_MANAGEMENT")
				&& !tenant.getAccountId().equals("00000000") && (user.equals(user.getTenant().getOwner())
						|| userService.hasAuthority(user, "ROLE_ACCOUNT_BILLING_ADMIN")
						|| userService.hasAuthority(user, "ROLE_ACCOUNT_ADMIN"))) {
			try {
				// The provisional statement is fetched or created on demand. totalPayments and
				// paymentsCreditsTotal both carry the credits, totalRoundedAmount is the new
				// charges unchanged, and the final charges become the top-right balance.
				AccountStatement provisionalAccountStatement = billingService
						.getOrCreateProvisionalAccountStatement(tenant);
				BigDecimal paymentsCreditsTotal = provisionalAccountStatement.getCredits();
				BigDecimal renewalCharge = provisionalAccountStatement.getRenewalCharges();
				BigDecimal totalAmount = provisionalAccountStatement.getNewCharges();
				BigDecimal totalRoundedAmount = totalAmount;
				BigDecimal balanceForward = provisionalAccountStatement.getBalanceForwardAmount();
				BigDecimal currentBalance = provisionalAccountStatement.getFinalCharges();
				map.addAttribute("totalPayments", paymentsCreditsTotal);
				map.addAttribute("balanceForward", balanceForward);
				map.addAttribute("paymentsCreditsTotal", paymentsCreditsTotal);
				map.addAttribute("totalAmount", totalAmount);
				map.addAttribute("totalRoundedAmount", totalRoundedAmount);
				map.addAttribute("renewalCharge", renewalCharge);
				map.addAttribute("currentBalanceTopRightNav", currentBalance);
			} catch (Exception e) {
				logger.warn("Error while retrieving Net Balance: " + e.getMessage());
			}
		}
    }
/*
 * Users with account CRUD or account admin roles are allowed.
 */
	public boolean isTenantAdmin() {
		if (getCurrentUser() == null)
			return false;
		return (userService.hasAuthority(getCurrentUser(), "ROLE_ACCOUNT_CRUD") || userService
				.hasAuthority(getCurrentUser(), "ROLE_ACCOUNT_ADMIN"));
	}
	
	/**
	 * True only for a signed-in user holding the account billing admin authority.
	 */
	public boolean isBillingAdmin() {
		if (getCurrentUser() == null)
			return false;
		return (userService.hasAuthority(getCurrentUser(), "ROLE_ACCOUNT_BILLING_ADMIN"));
	}
	
	/**
	 * Sets pagination Values
	 * 
	 * @param map
	 *            reference to ModelMap
	 * @param perPageValue
	 *            per page entries
	 * @param currentPageValue
	 *            current page number
	 * @param size
	 *            total entries
	 * @param charRange
	 *            character range
	 */
	
	public void setPaginationValues(ModelMap map, int perPageValue, int currentPageValue, int size, String charRange) {
		// Total pages round up and are at least 1. Size 10 with 5 per page gives 2, size 11 gives
		// 3, and size 0 gives 1. A non-positive perPage leaves the total at 1 and avoids division
		// by zero.
		int totalpages = 1;
		if (perPageValue > 0) {
			if (size != 0 && size % perPageValue == 0) {
				totalpages = size / perPageValue;
			} else {
				totalpages = (size / perPageValue) + 1;
			}
		}
		map.addAttribute("currentPage", currentPageValue);
		map.addAttribute("totalpages", totalpages);
		map.addAttribute("size", size);
		map.addAttribute("charRange", charRange);
		map.addAttribute("perPage", perPageValue);
		// Previous and next page numbers are clamped to the range 1 to totalpages.
		map.addAttribute("prevPage", (currentPageValue > 1 ? (currentPageValue - 1) : 1));
		map.addAttribute("nextPage", (currentPageValue < totalpages) ? (currentPageValue + 1) : totalpages);
		// Sets the window of page links. While currentPage+2 is below totalpages, the window is
		// currentPage to currentPage+2; otherwise it is the last three pages, starting no lower
		// than 1. With 10 pages, page 4 shows 4-6, page 9 shows 8-10, and page 1 of 2 shows 1-2.
		map.addAttribute("lowerBound",
				(currentPageValue + 2 < totalpages) ? currentPageValue
						: (totalpages - 2 < 1 ? 1 : totalpages - 2));
		map.addAttribute("upperBound", (currentPageValue + 2 < totalpages) ? currentPageValue + 2
				: totalpages);
		
		// Calculate the next and previous values for the pagination
		long numberOfPages = getNumberofPages(size, perPageValue);
		map.addAttribute("enableNext", currentPageValue < numberOfPages);
		map.addAttribute("enablePrevious", currentPageValue > 1);
	}
	
	
	/**
	 * Writes the upload under imageFolder joined with relativeImageDir and returns only the
	 * relative path. FilenameUtils.getName keeps just the last name segment of the client-supplied
	 * name, so "logos" with "C:\tmp\a.png" gives "logos/a.png" on Unix.
	 */
	protected String writeMultiPartFileToLocalFile(String imageFolder, String relativeImageDir, MultipartFile multipartFile)
	        throws IOException {
	    String fileRelativePath = FilenameUtils.concat(relativeImageDir, FilenameUtils.getName(multipartFile.getOriginalFilename()));
	    String logoFilelocalPath = FilenameUtils.concat(imageFolder, fileRelativePath);

	    // The output file is opened before the try, so the finally block closes it even when
	    // getting the input stream fails. An existing file with the same name is overwritten.
	    FileOutputStream outputStream = new FileOutputStream(logoFilelocalPath);
	    InputStream inputStream = null;
	    try {
	        inputStream = multipartFile.getInputStream();

	        int len;
	        byte[] buf = new byte[1024];
	        // Copies in 1 KB chunks until read returns no more bytes.
	        while ((len = inputStream.read(buf)) > 0) {
	            outputStream.write(buf, 0, len);
	        }
	    } finally {
	        IOUtils.closeQuietly(inputStream);
	        outputStream.close();
	    }
	    return fileRelativePath;
	}

    /**
     * For each cloud service instance in the user's status map, records the tenant's latest
     * handle, when there is one, and the activation workflow details. It then exposes the three
     * maps, all keyed by ServiceInstance, to the view.
     */
    protected void prepareServiceViewForUser(ModelMap map, User user) {
        Map<ServiceInstance, Boolean> serviceInstanceMap = userService.getCloudServiceInstanceStatusMap(user);
        Map<ServiceInstance, Map<String, String>> serviceInstanceWfMap = new HashMap<ServiceInstance, Map<String, String>>();
        Map<ServiceInstance, TenantHandle> serviceInstanceHandles = new HashMap<ServiceInstance, TenantHandle>();
        for (ServiceInstance serviceInstance : serviceInstanceMap.keySet()) {

            // Handles are looked up by tenant UUID and instance UUID; instances without a handle
            // are left out of serviceInstanceHandles.
            TenantHandle handle = tenantService.getLatestTenantHandle(user.getTenant().getUuid(), serviceInstance.getUuid());
            if (handle != null) {
                serviceInstanceHandles.put(serviceInstance, handle);
            }
            // Every instance gets a workflow entry, which is an empty map when no activation
            // transaction exists.
            this.addWorkflowDetails(serviceInstanceWfMap, user.getTenant(), serviceInstance.getUuid());


        }
        
        map.addAttribute("serviceInstanceMap", serviceInstanceMap);    
        map.addAttribute("serviceInstanceWfMap", serviceInstanceWfMap);
        map.addAttribute("serviceInstanceHandles", serviceInstanceHandles);
        
        Map<String,Object> temp = new HashMap<String,Object>();
        for (ServiceInstance instance : serviceInstanceMap.keySet())
        {
            temp.put("serviceInstanceMap_"+instance.getUuid(), serviceInstanceMap.get(instance));
        }
        for (ServiceInstance instance : serviceInstanceWfMap.keySet())
        {
            temp.put("serviceInstanceWfMap_"+instance.getUuid(), serviceInstanceWfMap.get(instance));
        }
        for (ServiceInstance instance : serviceInstanceHandles.keySet())
        {
            temp.put("serviceInstanceHandles_"+instance.getUuid(), serviceInstanceHandles.get(instance));
        }
        logger.info("######@@@@@ temp map is  "+temp);
    }

    /**
     * Returns the connector's account settings view for the tenant named by tenantParam, or null
     * when no connector is found for the UUID. The cast throws ClassCastException if the instance
     * is not a CloudConnector.
     */
    protected View resolveViewForAccountSettingsFromServiceInstance(String tenantParam, String instanceUuid) {
        View returnView = null;
        logger.debug("Enter.. resolveViewForAccountSettingFromServiceInstance::" + instanceUuid);

        CloudConnector connector = (CloudConnector) connectorManagementService.getServiceInstance(instanceUuid);
        if (connector != null) {
            logger.debug("Found Connector for " + instanceUuid);
            Tenant tenant = tenantService.get(tenantParam);
            returnView = connector.getViewResolver().resolveAccountSettingsView(tenant);
        } else {
            logger.error("error: not found Connector for " + instanceUuid);
        }
        logger.debug("Exit.. resolveViewForAccountSettingFromServiceInstance:::" + returnView);
        return returnView;
    }

    /**
     * Scans all registered principals and, for each User whose username equals the given one,
     * expires every session the registry returns. getAllSessions with false omits sessions that
     * are already expired.
     */
    protected void clearActiveSessionForUser(String username,String sessionId){
        logger.debug("###clearActiveSessionForUser start ###"+username);
        List<Object> list=sessionRegistry.getAllPrincipals();
        String storedPrincipalUserName = null;
        if(CollectionUtils.isNotEmpty(list)){
            for(Object object : list){
                if(object instanceof User){
                    storedPrincipalUserName = ((User) object).getUsername();
                    if(StringUtils.equals(username, storedPrincipalUserName)){
                        List<SessionInformation> sessionInformationList = sessionRegistry.getAllSessions(object, false);
                        if(CollectionUtils.isNotEmpty(sessionInformationList)){
                            for(SessionInformation sessionInformation : sessionInformationList){
                                sessionInformation.expireNow();
                            }
                        }
                    }
                }
            }
        }
        logger.debug("###clearActiveSessionForUser ends ###");
    }
    
    /**
     * Returns the permitted upload size as readable text when the request carries a
     * SizeLimitExceededException under that attribute name, otherwise null. The exact class
     * comparison means subclasses are not matched.
     */
    protected String checkFileUploadMaxSizeException(HttpServletRequest httpServletRequest) {
		String fileSize = null;
		if (httpServletRequest != null) {
			Object exception = httpServletRequest.getAttribute("max image upload image size exceeded.");
			if ((exception != null) && (FileUploadBase.SizeLimitExceededException.class.equals(exception.getClass()))) {
				fileSize = readableSize(
						((FileUploadBase.SizeLimitExceededException) exception).getPermittedSize());
			}
		}
		return fileSize;
	}
    /**
     * Picks the unit from the base-1024 logarithm. For example, 1536 gives digitGroups 1 and "1.5
     * KB", 2097152 gives "2 MB", 1023 gives "1,023 B", and zero or a negative size gives "0".
     */
    protected static String readableSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " "
				+ units[digitGroups];
	}
    
    /**
     * Looks up at most one cloudServiceActivation transaction for the tenant and the instance's id
     * (page 1, page size 1). It sets hasWfInSuccess for SUCCESS, hasWfInRunning for RUNNING or
     * NEW, and the transaction's workflowId. The instance is always put into the map, even when no
     * transaction is found.
     */
    protected void addWorkflowDetails(Map<ServiceInstance, Map<String, String>> map, Tenant tenant, String serviceInstanceUuid) {


        ServiceInstance serviceInstance = connectorManagementService.getInstance(serviceInstanceUuid);
        List<BusinessTransaction> businessTransactions = businessTransactionService.getBusinessTransactions(tenant, 
                serviceInstance.getId(), BusinessTransaction.Type.cloudServiceActivation, null, 1, 1);
        Map<String, String> workflowMap = new HashMap<String, String>();
        for (BusinessTransaction bt : businessTransactions) {
        	if (bt.getState() == BusinessTransaction.State.SUCCESS) {
        		workflowMap.put("hasWfInSuccess", "true");
        	}
        	if (bt.getState() == BusinessTransaction.State.RUNNING || bt.getState() == BusinessTransaction.State.NEW) {
        		workflowMap.put("hasWfInRunning", "true");
        	}
        	workflowMap.put("workflowId", bt.getWorkflowId());
        }
        map.put(serviceInstance, workflowMap);
    }

	/**
	 * Reads the source file into a buffer sized by available() and sends it as an attachment named
	 * targetFileName, with Content-Length set to that size. The input stream is closed in finally
	 * even if writing the response fails.
	 */
	protected void downloadFile(String sourceFile,String targetFileName,HttpServletResponse response) throws IOException {
		FileInputStream fileinputstream = null;
	    fileinputstream = new FileInputStream(sourceFile);
	    if (fileinputstream != null) {
	        try {
	            int numberBytes = fileinputstream.available();
	            byte bytearray[] = new byte[numberBytes];
	            IOUtils.readFully(fileinputstream, bytearray);
	            response.setHeader("Content-Disposition", "attachment; filename=\"" + targetFileName + "\"");
	            OutputStream outputStream = response.getOutputStream();
	            response.setContentLength(numberBytes);
	            outputStream.write(bytearray);
	            outputStream.flush();
	            outputStream.close();
	        } finally {
	            fileinputstream.close();
	        }
	    }
	}
	
}
