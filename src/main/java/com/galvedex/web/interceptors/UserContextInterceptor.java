/*
 * This interceptor runs around each handled request. It enforces an IP range check on the login
 * success endpoint, turns away locked accounts, works out the effective tenant and fills the view
 * model with tenant, footer and currency data. preHandle may redirect and return false. For
 * requests under the /portal servlet path outside /errors it calls doFilter, which stores the
 * effective tenant as a request attribute and may set a delegate actor on ActorService. postHandle
 * reads that tenant back from the model or the request attribute. The delegate actor is cleared in
 * postHandle's finally block and again in afterCompletion.
 */
package com.galvedex.web.interceptors;

import com.galvedex.internal.service.ActorService;
import com.galvedex.internal.service.TicketService;
import com.galvedex.model.FooterLinks;
import com.galvedex.model.Tenant;
import com.galvedex.model.TenantChange;
import com.galvedex.model.User;
import com.galvedex.portal.config.Configuration;
import com.galvedex.portal.security.IpAddressRangeValidator;
import com.galvedex.service.ChannelService;
import com.galvedex.service.ConfigurationService;
import com.galvedex.service.SupportService;
import com.galvedex.service.TenantService;
import com.galvedex.service.UserService;
import com.galvedex.web.controllers.AbstractAuthenticatedController;
import com.galvedex.web.filters.exceptions.IpRangeValidationException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Currency;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class UserContextInterceptor extends HandlerInterceptorAdapter {
    static Logger logger = Logger.getLogger(UserContextInterceptor.class);

    /**
     * Used both as the request attribute name set by doFilter and as the model key read and
     * written by postHandle.
     */
    public static final String EFFECTIVE_TENANT_KEY = "effectiveTenant"; 
    public static final String TENANT_PARAM = "tenant";
    public static final String SHOW_DELINQUENT = "showDelinquent";
    
    public static final String FOOTER_LINKS = "footerLinks";
    public static final String CURRENCY_FORMAT = "currencyFormat";
    public static final String CURRENCY_PRECISION = "currencyPrecision";
    public static final String MIN_FRACTION_DIGITS = "minFractionDigits";
    public static final String CURRENCY_FRACTIONAL_DIGITS_LIMIT = "currencyFractionalDigitsLimit";
    public static final String STATE_CHANGE_CAUSE = "stateChangeCause"; 
    public static final String TICKET_CAPABILITIES = "ticketCapabilities";
    public static final String MAX_FRACTION_DIGITS = "maxFractionDigits";

    @Resource(name = "messageSource")
    protected MessageSource messageSource;

    @Autowired
    private TenantService tenantService;
    @Autowired
    private ActorService actorService;
    @Autowired
    private ConfigurationService configService;    
    @Autowired
    private SupportService supportService;
    @Autowired
    private Configuration config;

    @Autowired
    private UserService userService;
    
    @Autowired
    private ChannelService channelService;
    
    /**
     * Comma-separated ranges checked by isValidSubnet; null or empty turns the check off.
     */
    private String ipRange;
    /**
     * Full path of the endpoint where the IP check applies. isIpInRange cuts the servlet path
     * length off its start before comparing it with the path info.
     */
    private String successEndpointURL;
    
    public String getIpRange() {
        return ipRange;
    }

    public void setIpRange(String ipRange) {
        this.ipRange = ipRange;
    }

    public String getSuccessEndpointURL() {
        return successEndpointURL;
    }

    public void setSuccessEndpointURL(String successEndpointURL) {
        this.successEndpointURL = successEndpointURL;
    }
   

    @Override
    public boolean preHandle (HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        logger.info("Before handling the request");
        String servletPath=request.getServletPath();
        String pathInfo = request.getPathInfo();  
        logger.trace("SERVLETPATH:"+servletPath);
        logger.trace("PATH INFO"+pathInfo);
 
        // The IP check runs first, so a failing request is redirected before any account or tenant
        // work. The exception is stored under the session attribute name Spring Security uses for
        // the last authentication exception.
        if (!isIpInRange(request, response)) {
            String errmsg = "Request did not fall in valid IP Range";
            String location = request.getContextPath() + "/portal/login?login_failed";
            logger.error(errmsg);
            response.sendRedirect(location);
            request.getSession().setAttribute(
                    "SPRING_SECURITY_LAST_EXCEPTION",
                    new IpRangeValidationException(errmsg));
            return false;
        }

            boolean accountLocked = false;
            //check if account is locked after last login
            if(handler instanceof AbstractAuthenticatedController) {
                AbstractAuthenticatedController controller = (AbstractAuthenticatedController)handler;
                User user = controller.getCurrentUser(true);
                // A locked account can be detected only for authenticated controllers that have a
                // current user, so accountLocked true implies user is non-null.
                if(user!=null && !user.isAccountNonLocked()){
                    logger.debug("User="+user.getUsername()+ "  account is locked");
                    accountLocked = true;
                }
               
               if(accountLocked) {
                   try {

                    // If this redirect throws, the error is only logged and processing goes on to
                    // the tenant step instead of stopping.
                    response.sendRedirect("/portal/portal/"+user.getParam()+"/loggedout");
                    return false;
                } catch (Exception e) {
                    logger.error(e);
                } 
             
               }

               
            }

        // Example: servlet path "/portal" with path info "/home" runs doFilter. Path info
        // "/errors/404" or a null path info skips it.
        if ((servletPath != null && servletPath.compareTo("/portal")==0) && (pathInfo!=null && !pathInfo.startsWith("/errors"))){            
            doFilter(request, response, handler);

        }                                                  

        return super.preHandle(request, response, handler);
    }   
    

    
    /**
     * Tenant resolution applies only to authenticated controllers; for other handlers no attribute
     * is set and no delegate actor changes.
     */
    public void doFilter(ServletRequest request, ServletResponse response, Object handler) {        
        String tenantParam = request.getParameter(TENANT_PARAM);
        Tenant effectiveTenant = null;
        if (handler instanceof AbstractAuthenticatedController) {
            AbstractAuthenticatedController controller = (AbstractAuthenticatedController)handler;
            Tenant currentTenant = controller.refreshCurrentTenant(); 
            request.setAttribute("isAdmin", controller.isTenantAdmin());      
            effectiveTenant = currentTenant;            
            boolean isSurrogatedTenant = isSurrogatedTenant(currentTenant, tenantParam);
            request.setAttribute("isSurrogatedTenant", isSurrogatedTenant);                                                            
            
            // When the requested tenant is unknown, the delegate actor is set to null and
            // effectiveTenant becomes null, so no attribute is stored.
            if (isSurrogatedTenant) {
                effectiveTenant = tenantService.get(tenantParam);
                
                if (effectiveTenant != null) {
                    actorService.setDelegateActor(effectiveTenant.getOwner());                    
                } else {
                    actorService.setDelegateActor(null);
                }
            }
        }

        if (effectiveTenant != null) {
            request.setAttribute(UserContextInterceptor.EFFECTIVE_TENANT_KEY, effectiveTenant);
        }
    }
    
    /**
     * True only when the current tenant's account id equals this fixed literal, a tenant parameter
     * is present, and that parameter differs from the current tenant's param. Example: current
     * param "t1" with tenant=t2 gives true; tenant=t1 or no parameter gives false.
     */
    private boolean isSurrogatedTenant(Tenant currentTenant, String tenantParam) {              
        if (currentTenant == null) {
            return false;
        } 
        return currentTenant.getAccountId().equals("00000000") && tenantParam != null && !currentTenant.getParam().equals(tenantParam);
    }
    
    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
            ModelAndView modelAndView) throws Exception {
        
        try {
            String servletPath=request.getServletPath();  
            String pathInfo = request.getPathInfo();                                
            // Same path filter as preHandle, plus a ModelAndView with a model. Handlers returning
            // no ModelAndView go straight to the superclass.
            if ((servletPath.compareTo("/portal")==0) && (pathInfo!=null && !pathInfo.startsWith("/errors")) && modelAndView!=null && modelAndView.getModel()!=null ) {
                Tenant effectiveTenant = null;
                TicketService.Capability ticketCapability = supportService.getTicketCapability();
                if (ticketCapability != null) {
                    logger.info("Inside UCI Call..." + ticketCapability.name());
                    modelAndView.getModel().put(TICKET_CAPABILITIES, ticketCapability.name());
                }

                // The model value wins. The request attribute set by doFilter covers controllers
                // whose model lacks the key, such as redirect views.
                effectiveTenant = (Tenant)modelAndView.getModel().get(EFFECTIVE_TENANT_KEY);
                if (effectiveTenant == null) {
                    // Sometimes controller may return modelview as redirect:portal etc.                
                    effectiveTenant = (Tenant)request.getAttribute(EFFECTIVE_TENANT_KEY);
                }                            
    
                if (effectiveTenant != null) {
                    boolean isDelinquent = effectiveTenant.isDelinquent();
                    if(isDelinquent) {
                        logger.debug("Tenant " + effectiveTenant.getName() + " is delinquent.(" + effectiveTenant.getState() + ")");
                    }
                    
                    modelAndView.getModel().put(EFFECTIVE_TENANT_KEY, effectiveTenant);
                    modelAndView.getModel().put(SHOW_DELINQUENT, isDelinquent);
                    
                    modelAndView.getModel().put(FOOTER_LINKS, getFooterLinks(effectiveTenant));
                    
                    TenantChange tc = tenantService.getMostRecentTenantStateChange(effectiveTenant);
                    TenantChange.StateChangeCause stc=null;
                    if(tc!=null){
                        stc = tc.getStateChangeCause();
                        // The cause key is added only when a state change record exists.
                        modelAndView.getModel().put(STATE_CHANGE_CAUSE, stc);
                    }
                    
                    String currencyFormat =config.getValue(Configuration.Names.com_citrix_cpbm_portal_appearance_currency_format);
                    putCurrencyPrecisionAndFormat(modelAndView.getModel(), currencyFormat);
                  //only put minFractionDigits and currencyFractionalDigitsLimit for significant digit precision  
                    if (currencyFormat.indexOf('.') != -1) {
                        modelAndView.getModel().put(MIN_FRACTION_DIGITS, Currency.getInstance(effectiveTenant.getCurrency().getCurrencyCode()).getDefaultFractionDigits());
                        modelAndView.getModel().put(CURRENCY_FRACTIONAL_DIGITS_LIMIT, config.getValue(Configuration.Names.com_citrix_cpbm_portal_appearance_currency_precision));
                    }
                }
                //using a higher fraction digits value to view some of the non-dominant currencies correctly.
                modelAndView.getModel().put(MAX_FRACTION_DIGITS, 5);
            }
            super.postHandle(request, response, handler, modelAndView);
        } finally {
            // Runs even if filling the model throws, so a delegate set in doFilter does not stay
            // on ActorService beyond this request.
            actorService.setDelegateActor(null);
        }
    }
    
    /* 
     * precision point at the end of the currency format signifies whether the currency precision values has to be round-up, round-down, no rounding or follow the user-specified precision
     */
    public static void putCurrencyPrecisionAndFormat(Map<String, Object> map, String currencyFormat){
        // A trailing F, C, R or N in any case picks floor, ceiling, round or none, and that
        // character is stripped. Any other last character means none, with the format kept whole.
        // Example: "#,##0.00C" gives precision "ceiling" and format "#,##0.00"; "#,##0.00" gives
        // "none" and stays unchanged. An empty format makes charAt throw
        // StringIndexOutOfBoundsException.
        String currency_formate_last_char= currencyFormat.charAt(currencyFormat.length()-1)+"";
        if(currency_formate_last_char.equalsIgnoreCase("F")){
            map.put(CURRENCY_PRECISION, "floor");
        map.put(CURRENCY_FORMAT,currencyFormat.substring(0,currencyFormat.length()-1));
        } else if(currency_formate_last_char.equalsIgnoreCase("C")){
            map.put(CURRENCY_PRECISION, "ceiling");
            map.put(CURRENCY_FORMAT,currencyFormat.substring(0,currencyFormat.length()-1)); 
      } else if(currency_formate_last_char.equalsIgnoreCase("R")){
            map.put(CURRENCY_PRECISION, "round");
            map.put(CURRENCY_FORMAT,currencyFormat.substring(0,currencyFormat.length()-1));                
      } else if(currency_formate_last_char.equalsIgnoreCase("N")){
            map.put(CURRENCY_PRECISION, "none");
            map.put(CURRENCY_FORMAT,currencyFormat.substring(0,currencyFormat.length()-1));                
      } else { 
            map.put(CURRENCY_PRECISION, "none");
      map.put(CURRENCY_FORMAT,currencyFormat);
        }
    }
   

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
        throws Exception {
        // Clears the delegate again because postHandle is skipped when the handler throws.
        // afterCompletion still runs for requests whose preHandle returned true.
        actorService.setDelegateActor(null);
        super.afterCompletion(request, response, handler, ex);
    }

    public FooterLinks getFooterLinks(Tenant effectiveTenant) {
        String channelUuid;
        FooterLinks fLinks = new FooterLinks();
        // Without a source channel, every lookup below gets a null channel uuid.
        channelUuid = (effectiveTenant.getSourceChannel()!=null)?effectiveTenant.getSourceChannel().getUuid():null;
        try{
            fLinks.setSupport(channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_support_url, channelUuid));
            fLinks.setBlog(channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_blog_url, channelUuid));
            fLinks.setForum(channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_forum_url, channelUuid));
            fLinks.setContactUs(channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_contact_url, channelUuid));
            fLinks.setTermsOfUse(channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_tou_url, channelUuid));
            fLinks.setPrivacyPolicy(channelService.getValue(Configuration.Names.com_citrix_cpbm_portal_marketing_privacy_url, channelUuid));
        } catch (Exception e) {
            logger.warn("Unable to read footer urls from configuration, using defaults");
            return new FooterLinks(true);
        }

        return fLinks;
    }
    
    protected boolean isIpInRange(HttpServletRequest request, HttpServletResponse response) throws IOException {
        
        String servletPath = request.getServletPath();
        String pathInfo = request.getPathInfo();  
        
        // Example: successEndpointURL "/portal/welcome" with servlet path "/portal" (7 characters)
        // leaves "/welcome" to compare with the path info.
        int pos = servletPath.length(); //most of the time, servletPath will be /portal
        
        // Every other path passes without an IP check.
        if (!successEndpointURL.substring(pos).equals(pathInfo)) {
            return true;
        }
        
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // No web details means there is no remote address to check, so the request passes.
        WebAuthenticationDetails webAuthenticationDetails = (WebAuthenticationDetails) authentication.getDetails();
        
        if(webAuthenticationDetails == null) {
            return true;
        }
        
        // The principal must be a User, or this cast throws.
        User user = (User) authentication.getPrincipal();
        String ipAddress = webAuthenticationDetails.getRemoteAddress();
        
        return isValidSubnet(user, ipAddress);
    }
    
    private boolean isValidSubnet(User user, String ip) {
        logger.debug("checking if ip '" + ip + "' is in the correct subnet");
         if(ipRange == null || ipRange.length() <= 0) {
             return true;
         }

         boolean ops = user.getProfile().isOperationsProfile();
         // Ranges are tried in order, and the loop stops at the first match.
         String[] ipRangeArray = ipRange.split(",");
         InetAddress clientIp = null;
         try {
            clientIp = InetAddress.getByName(ip);

            boolean valid = false;
            for (String range : ipRangeArray) {
                valid = IpAddressRangeValidator.validate(range, clientIp);
                if (valid) {
                    break;
                }
            }

            // Only operations-profile users are rejected for an address outside all ranges. Any
            // other user passes whether or not a range matched.
            if (ops && !valid) {
                return false;
            }
         } catch (UnknownHostException e) {
             // An address that cannot be resolved lets the request pass.
             logger.debug("Failed to resolve client details");
             return true;
         }
         return true;
    }


}
