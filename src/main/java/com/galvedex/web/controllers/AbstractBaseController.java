/*
 * Spring MVC controller base whose @ExceptionHandler and @ModelAttribute methods apply to every
 * controller that extends it. Handler exceptions are turned into error views or into API response
 * objects with an error status, and the most specific handler for the thrown type wins. Each
 * request model also gets shared attributes: global and channel branding configuration, locale,
 * analytics settings, preview mode and the current user. Protected helpers cover authority checks,
 * captcha checks, client IP and geo lookup, country and email-domain filtering, pagination, locale
 * listing and Gravatar URLs. Server errors go through notifyServerError, which builds a masked
 * diagnostic report, logs it and mails it. Both list filters let a non-empty whitelist take
 * precedence over the blacklist.
 */
package com.galvedex.web.controllers;

import com.citrix.cpbm.platform.admin.service.ConnectorManagementService;
import com.citrix.cpbm.platform.exception.CloudServiceExceptionWrapper;
import com.citrix.cpbm.platform.spi.CloudConnectorFactory;
import com.galvedex.api.response.APIResponse;
import com.galvedex.api.response.ChangeTenantStateResponse;
import com.galvedex.api.response.FetchTenantResponse;
import com.galvedex.api.response.FetchUserResponse;
import com.galvedex.api.response.ListProductBundlesResponse;
import com.galvedex.api.response.ListSubscriptionsResponse;
import com.galvedex.api.response.ListTenantsResponse;
import com.galvedex.api.response.RegisterTenantResponse;
import com.galvedex.api.response.SubscribeToProductBundleResponse;
import com.galvedex.api.response.UpdateTenantResponse;
import com.galvedex.api.response.UpdateUserResponse;
import com.galvedex.api.response.VerifyUserExistenceResponse;
import com.galvedex.internal.service.ActorService;
import com.galvedex.internal.service.HtmlSanitizerService;
import com.galvedex.internal.service.IPtoCountryService;
import com.galvedex.internal.service.SubscriptionService;
import com.galvedex.model.BaseChannelBrandingConfigurations;
import com.galvedex.model.Channel;
import com.galvedex.model.ChannelRevision;
import com.galvedex.model.Country;
import com.galvedex.model.IPtoCountry;
import com.galvedex.model.ProductBundle;
import com.galvedex.model.ProductBundleRevision;
import com.galvedex.model.Subscription;
import com.galvedex.model.Tenant;
import com.galvedex.model.User;
import com.galvedex.model.billing.AccountStatement;
import com.galvedex.portal.config.Configuration;
import com.galvedex.service.BeanValidatorService;
import com.galvedex.service.ChannelService;
import com.galvedex.service.CloudExceptionService;
import com.galvedex.service.CountryService;
import com.galvedex.service.ProductBundleService;
import com.galvedex.service.ProductService;
import com.galvedex.service.UserService;
import com.galvedex.service.billing.BillingAdminService;
import com.galvedex.service.exceptions.AjaxFormValidationException;
import com.galvedex.service.exceptions.CloudServiceException;
import com.galvedex.service.exceptions.CreditCardFraudCheckException;
import com.galvedex.service.exceptions.CurrencyPrecisionException;
import com.galvedex.service.exceptions.IPtoCountryException;
import com.galvedex.service.exceptions.InternalIPException;
import com.galvedex.service.exceptions.InvalidAjaxRequestException;
import com.galvedex.service.exceptions.NoSuchTenantException;
import com.galvedex.service.exceptions.NoSuchUserException;
import com.galvedex.service.exceptions.SubscriptionServiceException;
import com.galvedex.service.exceptions.UserAuthorizationInvalidException;
import com.galvedex.service.exceptions.api.ApiException;
import com.galvedex.service.exceptions.api.ChangeTenantStateApiException;
import com.galvedex.service.exceptions.api.FetchUserApiException;
import com.galvedex.service.exceptions.api.ListProductBundlesApiException;
import com.galvedex.service.exceptions.api.ListSubscriptionsApiException;
import com.galvedex.service.exceptions.api.ListTenantsApiException;
import com.galvedex.service.exceptions.api.RegisterTenantApiException;
import com.galvedex.service.exceptions.api.SubscribeToProductBundleApiException;
import com.galvedex.service.exceptions.api.UpdateTenantApiException;
import com.galvedex.service.exceptions.api.UpdateUserApiException;
import com.galvedex.service.exceptions.api.VerifyUserExistenceApiException;
import com.galvedex.utils.StringEqualsIgnoreCasePredicate;
import com.galvedex.web.interceptors.PortalThemeResolver;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.tanesha.recaptcha.ReCaptcha;
import net.tanesha.recaptcha.ReCaptchaResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.LocaleUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.tiles.definition.NoSuchDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.propertyeditors.StringTrimmerEditor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.MessageSource;
import org.springframework.http.HttpStatus;
import org.springframework.mail.MailException;
import org.springframework.mail.MailSender;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.ThemeResolver;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.servlet.support.RequestContextUtils;
import org.springframework.web.util.WebUtils;

/**
 * Implements common base controller functionality.  For example
 * provides default implementations of some of the standard exception handlers.
 */
public class AbstractBaseController {

    public static final String RESET_USER_KEY = "galvedex__reset_password__key";
    protected static final int CODE_NOT_UNIQUE_ERROR_CODE = 601;
    /**
     * Same 420 code that HttpStatus.METHOD_FAILURE carries on the AJAX validation handler;
     * processAjaxFormValidationException also writes it straight onto the response.
     */
    protected static final int AJAX_FORM_VALIDATION_FAILED_CODE = 420;

    // Centralised implementation for the mobile number splitting operation
    // during reading as well as updating info
    protected static final String COUNTRY_CODE_TO_PHONE_NUMBER_SEPERATOR = "-";
    /**
     * Matches any single non-digit character, so deleting every match from "+1 (555) 010" leaves
     * "1555010".
     */
    protected static final String PHONE_NUMBER_REGEX = "[^\\d]";

    /**
     * getClass() is resolved at runtime, so log lines carry the concrete subclass name rather than
     * this base class.
     */
    protected Logger logger = Logger.getLogger(getClass());

    @Resource(name = "mailSender")
    protected MailSender mailSender;
    @Resource(name = "reCaptcha")
    protected ReCaptcha captchaService;
    @Resource(name = "appConfiguration")
    protected Configuration config;
    @Resource(name = "messageSource")
    protected MessageSource messageSource;
    @Autowired
    protected ApplicationContext context;
    @Autowired
    protected ActorService actorService;
    @Autowired
    protected UserService userService;
    @Autowired
    public ProductService productService;
    @Autowired
    protected CountryService countryService;
    @Autowired
    protected ConnectorManagementService connectorManagementService;
    @Autowired
    protected BeanValidatorService beanValidatorService;
    /**
     * Holds the build metadata whose build.id and version.id entries getGlobalConfigurations
     * copies into every page model.
     */
    @Resource(name = "buildProperties")
    private Properties buildProperties;
    /**
     * Resolves per-channel configuration values; callers pass a null channel id when no channel
     * could be resolved from the request.
     */
    @Autowired
    private ChannelService channelService;
    @Autowired
    protected CloudExceptionService cloudExceptionService;
    @Autowired
    private ProductBundleService productBundleService;
    @Autowired
    private SubscriptionService subscriptionService;
    @Autowired
    private BillingAdminService billingAdminService;

    @Autowired
    protected HtmlSanitizerService htmlSanitizerService;

    public static final String RESPONSE_STRING_FAILURE = "failure";

    public static final String RESPONSE_STRING_SUCCESS = "success";

    /**
     * Final, so no subclass can change it, and it is added to every view model as captchaServer.
     */
    @ModelAttribute("captchaServer")
    public final String getCaptchaServer() {
        return "https://www.google.com/recaptcha/api";
    }

    /**
     * Logs, sends the error notification mail, then lets processApiException turn the exception
     * into a typed API response model served with status 500.
     */
    @ExceptionHandler(ApiException.class)
    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
    public ModelAndView handleApiException(ApiException ex, HttpServletRequest request) {
        logger.error("handle ApiException####" + ex.getMessage(), ex);
        notifyServerError(request, ex);
        return processApiException(ex);
    }

    /**
     * Returns 503 with the wrapper's message, detailed message and additional info, and sets no
     * view name; unlike the other server-error handlers it neither logs nor mails a notification.
     */
    @ExceptionHandler(CloudServiceExceptionWrapper.class)
    @ResponseStatus(value = HttpStatus.SERVICE_UNAVAILABLE)
    public ModelAndView handleApiException(CloudServiceExceptionWrapper ex, HttpServletRequest request, HttpServletResponse response) {
        ModelAndView error = new ModelAndView();
        error.addObject("message", ex.getMessage());
        error.addObject("detailedMessage", ex.getDetailedMessage());
        error.addObject("additionalInfo", ex.getAdditionalInfo());

        return error;
    }

    /**
     * Logs and mails the error, then passes the full request URL to
     * processMissingServletRequestParameterException, which chooses the response model by
     * substrings of that URL.
     */
    @ExceptionHandler(MissingServletRequestParameterException.class)
    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
    public ModelAndView handleMissingServletRequestParameterException(MissingServletRequestParameterException ex, HttpServletRequest request) {
        logger.error("handle MissingServletRequestParameterException####" + ex.getMessage(), ex);
        notifyServerError(request, ex);
        String requestUrl = request.getRequestURL().toString();
        return processMissingServletRequestParameterException(ex, requestUrl);
    }

    /**
     * Logs the failure but sends no mail, because a form validation failure is a client error
     * rather than a server fault.
     */
    @ExceptionHandler(AjaxFormValidationException.class)
    @ResponseStatus(value = HttpStatus.METHOD_FAILURE)
    public ModelAndView handleAjaxFormValidationException(AjaxFormValidationException ex, HttpServletRequest request,
            HttpServletResponse response) {
        logger.error("handle AjaxFormValidationException####" + ex.getMessage(), ex);
        return processAjaxFormValidationException(ex, request, response);
    }

    /**
     * AJAX callers, recognised by an X-Requested-With header containing XMLHttpRequest, get the
     * message-page definition; other requests get the full error view. Both carry the channel's
     * support email and phone.
     */
    @ExceptionHandler(CurrencyPrecisionException.class)
    @ResponseStatus(value = HttpStatus.PRECONDITION_FAILED)
    public ModelAndView handleCurrencyPrecisionException(CurrencyPrecisionException cpe, HttpServletRequest request,
            HttpServletResponse response) {
        ModelAndView viewData = new ModelAndView();
        viewData.addObject("errorMessage", cpe.getMessage());
        String xmlHttpRequestElem = request.getHeader("X-Requested-With");
        if (xmlHttpRequestElem != null && xmlHttpRequestElem.contains("XMLHttpRequest")) {
            viewData.setViewName("errors.messagepage");
        } else {
            viewData.setViewName("errors/error");
        }
        setSupportDetails(viewData, request);
        return viewData;
    }

    /**
     * @param ex
     * @param request
     * @return the not found view along with the global configuration
     */
    @ExceptionHandler({ NoSuchDefinitionException.class, IllegalArgumentException.class, NoSuchTenantException.class,
            NoSuchUserException.class, UserAuthorizationInvalidException.class })
    @ResponseStatus(value = HttpStatus.NOT_FOUND)
    public ModelAndView handlePageNotFound(Exception ex, HttpServletRequest request) {
        // Mapping IllegalArgumentException here means any such exception from a handler of a
        // subclass renders not found, for example NumberFormatException from Long.parseLong in
        // getRespectiveBundleRevision or LocaleUtils.toLocale rejecting a malformed lang parameter
        // in getSessionLocale.
        logger.error("handlePageNotFound####" + ex.getMessage(), ex);
        ModelAndView viewData = new ModelAndView();
        viewData.setViewName("errors/notfound");
        // The model returned by an exception handler is built here from scratch, so global
        // configuration is added explicitly for the error page's branding.
        viewData.addObject("globalConfiguration", getGlobalConfigurations(request));
        return viewData;
    }

    /**
     * @param ex
     * @param request
     * @return the not authorized view along with the global configuration
     */
    @ExceptionHandler(AccessDeniedException.class)
    @ResponseStatus(value = HttpStatus.FORBIDDEN)
    public ModelAndView handleAccessDeniedException(AccessDeniedException ex, HttpServletRequest request) {
        // Renders the not-authorized view with status 403 and global configuration; nothing is
        // mailed, because the refusal comes from access control rather than a server fault.
        logger.error("handleAccessDeniedException####" + ex.getMessage(), ex);
        ModelAndView viewData = new ModelAndView();
        viewData.setViewName("errors/notauthorized");
        viewData.addObject("globalConfiguration", getGlobalConfigurations(request));
        return viewData;
    }

    /**
     * @param ex
     * @param request
     * @return message page definition
     */
    @ExceptionHandler(InvalidAjaxRequestException.class)
    @ResponseStatus(value = HttpStatus.METHOD_FAILURE)
    public ModelAndView handleInvalidAjaxRequestException(InvalidAjaxRequestException ex, HttpServletRequest request) {
        // errorMessage is captured before ex is replaced below, so the user sees the original
        // message while the mailed report gets the risk score.
        logger.error("handleInvalidAjaxRequestException####" + ex.getMessage(), ex);
        ModelAndView viewData = new ModelAndView();
        viewData.setViewName("errors.messagepage");
        viewData.addObject("errorMessage", ex.getMessage());

        // Send a notification for credit card fraud check failures
        if (ex.getCause() instanceof CreditCardFraudCheckException) {
            String riskScore = ((CreditCardFraudCheckException)ex.getCause()).getRiskScore();
            if (riskScore != null) {
                // A new exception with the same cause is built only so the risk score appears in
                // the message text of the diagnostic mail.
                ex = new InvalidAjaxRequestException(ex.getMessage() + " Risk Score : " + riskScore, ex.getCause());
            }
            notifyServerError(request, ex);
        }
        return viewData;
    }

    /**
     * @param ex
     * @param request
     * @return message page definition
     */
    @ExceptionHandler(CloudServiceException.class)
    @ResponseStatus(value = HttpStatus.SERVICE_UNAVAILABLE)
    public ModelAndView handleCloudServiceException(CloudServiceException ex, HttpServletRequest request) {
        // Sends no notification mail; AJAX callers get both the top-level message and the message
        // of the most specific cause found by cloudExceptionService, other callers only the
        // top-level message.
        String exceptionMessage = ex.getMessage();
        logger.error("handleCloudServiceException####" + exceptionMessage, ex);
        ModelAndView viewData = new ModelAndView();

        String xmlHttpRequestElem = request.getHeader("X-Requested-With");
        if (xmlHttpRequestElem != null && xmlHttpRequestElem.contains("XMLHttpRequest")) {
            viewData.addObject("message", ex.getMessage());
            viewData.addObject("detailedMessage", cloudExceptionService.getMostSpecificCause(ex).getMessage());
            viewData.setViewName("errors.detailed.messagepage");
        } else {
            viewData.addObject("errorMessage", exceptionMessage);
            viewData.setViewName("errors/error");
        }

        return viewData;
    }

    /**
     * @param ex
     * @param request
     * @return the service error view along with the global configuration
     */
    @ExceptionHandler({ IPtoCountryException.class, InternalIPException.class })
    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
    public ModelAndView handleServiceException(Exception ex, HttpServletRequest request) {
        // Handles the two exception types getGeoIpToCountry declares, rendering the service error
        // view with the exception message and a notification mail.
        logger.error("handleGenericException####" + ex.getMessage(), ex);
        notifyServerError(request, ex);
        ModelAndView viewData = new ModelAndView();
        viewData.setViewName("errors/serviceerror");
        viewData.addObject("serviceerror", ex.getMessage());
        viewData.addObject("globalConfiguration", getGlobalConfigurations(request));
        return viewData;
    }

    /**
     * Fallback for any exception that no more specific handler matches. The user sees a fixed
     * localized server-error text, never the raw exception message, which only goes to the log and
     * the mail.
     */
    @ExceptionHandler(Exception.class)
    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
    public ModelAndView handleGenericException(Exception ex, HttpServletRequest request) {
        logger.error("handleGenericException####" + ex.getMessage(), ex);
        notifyServerError(request, ex);
        ModelAndView viewData = new ModelAndView();
        // A null locale is passed, so MessageSource resolves the text against its own default
        // locale rather than the user's.
        viewData.addObject("errorMessage", messageSource.getMessage("ui.error.page.server.error.message", null, null));
        String xmlHttpRequestElem = request.getHeader("X-Requested-With");
        if (xmlHttpRequestElem != null && xmlHttpRequestElem.contains("XMLHttpRequest")) {
            viewData.setViewName("errors.messagepage");
        } else {
            viewData.setViewName("errors/error");
        }
        setSupportDetails(viewData, request);
        viewData.addObject("globalConfiguration", getGlobalConfigurations(request));
        return viewData;
    }

    /**
     * Resolves the channel from the FQDN that the PortalThemeResolver reads from the request, then
     * looks up the help desk email and phone for that channel. With no resolver, blank FQDN or
     * unknown channel, channelParam stays null.
     */
    private void setSupportDetails(ModelAndView viewData, HttpServletRequest request) {
        ThemeResolver themeResolver = RequestContextUtils.getThemeResolver(request);
        String channelParam = null;
        if (themeResolver != null) {
            // Assumes the configured theme resolver is a PortalThemeResolver; the cast throws
            // ClassCastException for any other implementation.
            PortalThemeResolver portalThemeResolver = (PortalThemeResolver)themeResolver;
            String channelFqdn = portalThemeResolver.getChannelFqdn(request);

            if (StringUtils.isNotBlank(channelFqdn)) {
                Channel channel = channelService.findByFqdnPrefix(channelFqdn);
                if (channel != null) {
                    channelParam = channel.getUuid();
                }
            }
        }
        viewData.addObject("supportEmail", channelService.getValue(
                Configuration.Names.com_citrix_cpbm_portal_addressbook_helpDeskEmail, channelParam));
        viewData.addObject("supportPhone", channelService.getValue(
                Configuration.Names.com_citrix_cpbm_portal_settings_helpdesk_phone, channelParam));
    }

    /**
     * Returns 412 and, like the currency handler, picks the message-page definition for AJAX calls
     * and the full error view otherwise, adding support contacts.
     */
    @ExceptionHandler(SubscriptionServiceException.class)
    @ResponseStatus(value = HttpStatus.PRECONDITION_FAILED)
    public ModelAndView handleSubscriptionServiceException(SubscriptionServiceException sse, HttpServletRequest request, HttpServletResponse response) {
        ModelAndView viewData = new ModelAndView();
        viewData.addObject("errorMessage", sse.getMessage());
        String xmlHttpRequestElem = request.getHeader("X-Requested-With");
        if (xmlHttpRequestElem != null && xmlHttpRequestElem.contains("XMLHttpRequest")) {
            viewData.setViewName("errors.messagepage");
        } else {
            viewData.setViewName("errors/error");
        }

        setSupportDetails(viewData, request);
        return viewData;
    }

    /**
     * Each branch puts an API response with status 1 and the exception message under the model key
     * its API view expects; /tenants and /users/search requests get the error view instead. No
     * match leaves an empty model.
     */
    private ModelAndView processMissingServletRequestParameterException(MissingServletRequestParameterException exception, String requestUrl) {
        ModelAndView viewData = new ModelAndView();
        // Checks use contains on the whole URL, so order matters: "editTenantState" must precede
        // "editTenant", "/tenants/fetch" must precede "/tenants", and "/productBundles/subscribe"
        // must precede "productBundles", or the shorter substring would capture those URLs.
        if (requestUrl.contains("editTenantState")) {
            ChangeTenantStateResponse resp = new ChangeTenantStateResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("EditTenantStateResponse", resp);
        } else if (requestUrl.contains("editTenant")) {
            UpdateTenantResponse resp = new UpdateTenantResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("EditTenantResponse", resp);
        } else if (requestUrl.contains("/tenants/fetch")) {
            FetchTenantResponse resp = new FetchTenantResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("FetchTenantResponse", resp);
        } else if (requestUrl.contains("/tenants")) {
            viewData.setViewName("errors/error");
        } else if (requestUrl.contains("registerAccount")) {
            RegisterTenantResponse resp = new RegisterTenantResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("RegisterAccountResponse", resp);
        } else if (requestUrl.contains("editUser")) {
            UpdateUserResponse resp = new UpdateUserResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("EditUserResponse", resp);
        } else if (requestUrl.contains("/users/fetch")) {
            FetchUserResponse resp = new FetchUserResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("FetchUserResponse", resp);
        } else if (requestUrl.contains("/users/search")) {
            viewData.setViewName("errors/error");
        } else if (requestUrl.contains("/verifyUserExistence")) {
            VerifyUserExistenceResponse resp = new VerifyUserExistenceResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("VerifyUserExistenceResponse", resp);
        } else if (requestUrl.contains("/productBundles/subscribe")) {
            SubscribeToProductBundleResponse resp = new SubscribeToProductBundleResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("SubscribeToProductBundleResponse", resp);
        } else if (requestUrl.contains("productBundles")) {
            ListProductBundlesResponse resp = new ListProductBundlesResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("ListProductBundlesResponse", resp);
        } else if (requestUrl.contains("/subscriptions")) {
            ListSubscriptionsResponse resp = new ListSubscriptionsResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("ListSubscriptionsResponse", resp);
        }
        return viewData;
    }

    /**
     * Picks the response type by the exception's class, with the first matching instanceof
     * winning, and stores it under the same model keys the missing-parameter path uses, so both
     * error routes feed the same API views.
     */
    private ModelAndView processApiException(ApiException exception) {
        ModelAndView viewData = new ModelAndView();
        if (exception instanceof UpdateUserApiException) {
            UpdateUserResponse resp = new UpdateUserResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("EditUserResponse", resp);
        } else if (exception instanceof UpdateTenantApiException) {
            UpdateTenantResponse resp = new UpdateTenantResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("EditTenantResponse", resp);
        } else if (exception instanceof ChangeTenantStateApiException) {
            ChangeTenantStateResponse resp = new ChangeTenantStateResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("EditTenantStateResponse", resp);
        } else if (exception instanceof VerifyUserExistenceApiException) {
            VerifyUserExistenceResponse resp = new VerifyUserExistenceResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("VerifyUserExistenceResponse", resp);
        } else if (exception instanceof ListProductBundlesApiException) {
            ListProductBundlesResponse resp = new ListProductBundlesResponse();
            // The two product bundle responses take their status from the GENERIC_ERROR ordinal of
            // APIResponse.Status; the other branches set the literal 1.
            resp.setStatus(APIResponse.Status.GENERIC_ERROR.ordinal());
            resp.setMessage(exception.getMessage());
            viewData.addObject("ListProductBundlesResponse", resp);
        } else if (exception instanceof SubscribeToProductBundleApiException) {
            SubscribeToProductBundleResponse resp = new SubscribeToProductBundleResponse();
            resp.setStatus(APIResponse.Status.GENERIC_ERROR.ordinal());
            resp.setMessage(exception.getMessage());
            viewData.addObject("SubscribeToProductBundleResponse", resp);
        } else if (exception instanceof ListTenantsApiException) {
            ListTenantsResponse resp = new ListTenantsResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("ListTenantsResponse", resp);
        } else if (exception instanceof FetchUserApiException) {
            FetchUserResponse resp = new FetchUserResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("FetchUserResponse", resp);
        } else if (exception instanceof RegisterTenantApiException) {
            RegisterTenantResponse resp = new RegisterTenantResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("RegisterAccountResponse", resp);
        } else if (exception instanceof ListSubscriptionsApiException) {
            ListSubscriptionsResponse resp = new ListSubscriptionsResponse();
            resp.setStatus(1);
            resp.setMessage(exception.getMessage());
            viewData.addObject("ListSubscriptionsResponse", resp);
        }
        return viewData;
    }

    private ModelAndView processAjaxFormValidationException(AjaxFormValidationException exception, HttpServletRequest request,
            HttpServletResponse response) {
        ModelAndView mav = new ModelAndView();
        // The cast assumes the exception's Errors object is a BindingResult; any other Errors
        // implementation throws ClassCastException here.
        BindingResult bindingResult = (BindingResult)exception.getErrors();
        mav.addObject("Error", processFormErrorData(bindingResult, request));
        response.setStatus(AJAX_FORM_VALIDATION_FAILED_CODE);
        return mav;
    }

    /**
     * Builds a map from field name to a one-entry map whose key is Message, e.g.
     * {email={Message=...}}. Global ObjectErrors that are not FieldErrors are skipped, so only
     * field-bound errors reach the client.
     */
    private HashMap<String, HashMap<String, String>> processFormErrorData(BindingResult bindingResult, HttpServletRequest request) {
        HashMap<String, HashMap<String, String>> hashMap = new HashMap<String, HashMap<String, String>>();
        for (ObjectError objectError : bindingResult.getAllErrors()) {
            if (objectError instanceof FieldError) {
                FieldError fieldError = (FieldError)objectError;
                // Only the first error per field is kept; later errors for the same field are
                // ignored because of this containsKey check.
                if (!hashMap.containsKey(fieldError.getField())) {
                    HashMap<String, String> fieldMap = new HashMap<String, String>();
                    String message = null;
                    // Falls back to an object and field specific message code when the plain code cannot be resolved
                    try {
                        message = context.getMessage(fieldError.getCode(), fieldError.getArguments(), getSessionLocale(request));
                    } catch (Exception e) {
                        // Example: objectName userForm, field email and code NotBlank give the key
                        // "userForm.email[NotBlank]"; if that is missing too, the error's default
                        // message is used instead of throwing.
                        String code = fieldError.getObjectName() + "." + fieldError.getField() + "[" + fieldError.getCode() + "]";
                        message = context.getMessage(code, fieldError.getArguments(), fieldError.getDefaultMessage(), getSessionLocale(request));
                    }
                    fieldMap.put("Message", message);
                    hashMap.put(fieldError.getField(), fieldMap);
                }
            }
        }
        return hashMap;
    }

    /**
     * Read from configuration on every request, so toggling the setting takes effect without
     * restarting.
     */
    @ModelAttribute("isGoogleAnalyticsEnabled")
    public boolean isGoogleAnalyticsEnabled() {
        return config.getBooleanValue(Configuration.Names.com_citrix_cpbm_portal_integrations_analytics);
    }

    @ModelAttribute("googleAnalyticsAccount")
    public String getGoogleAnalyticsAccount() {
        return config.getValue(Configuration.Names.integration_analytics_google_analytics_account);
    }

    @ModelAttribute("googleAnalyticsDomain")
    public String getGoogleAnalyticsDomain() {
        return config.getValue(Configuration.Names.integration_analytics_google_analytics_domain);
    }

    /**
     * Returns false here, so buildDiagnosticLog prints no authenticated-user line unless a
     * subclass overrides it.
     */
    protected boolean isAuthenticated() {
        return false;
    }

    /**
     * Exposed to every view as currentUser; delegates with refresh false.
     */
    @ModelAttribute("currentUser")
    public User getCurrentUser() {
        return getCurrentUser(false);
    }

    /**
     * Ignores refresh and always returns null here, which in setChannelBrandings means no
     * user-based branding or authority checks apply unless a subclass overrides it.
     */
    public User getCurrentUser(boolean refresh) {
        logger.debug("###### Current User is NULL");
        return null;
    }

    /**
     * Builds the report once and uses the same text for both the error log and the notification
     * mail.
     */
    private void notifyServerError(HttpServletRequest request, Throwable exception) {
        String message = buildDiagnosticLog(request, exception);
        logger.error(message);
        sendEmailNotification(message);
    }

    /**
     * Does nothing when no MailSender is injected. Mail failures are logged at fatal level and
     * never rethrown, so an exception handler always goes on to return its view.
     */
    private void sendEmailNotification(String message) {
        if (this.mailSender != null) {
            try {
                String reportsEmail = config.getValue(Configuration.Names.galvedex_error_notification_to);
                // An unset or empty recipient setting throws inside the try, so it ends in the
                // generic catch below and is logged as a fatal send error.
                if (reportsEmail == null || reportsEmail.length() == 0) {
                    logger.error("email recipent is not defined in configuration for error reports.");
                    throw new Exception("email recipent is not defined in configuration for error reports");
                }
                String[] receivers = reportsEmail.split(",");
                for (String receiver : receivers) {
                    // Each recipient is sent in its own try, so one failing address does not stop
                    // mail to the rest.
                    try {
                        SimpleMailMessage msg = new SimpleMailMessage();
                        msg.setSubject(config.getValue(Configuration.Names.com_citrix_cpbm_portal_settings_errorNotification_prefix)
                                + ": Internal server error occurred");
                        msg.setFrom(config.getValue(Configuration.Names.com_citrix_cpbm_crm_notifications_internalEmail));
                        msg.setTo(receiver);
                        msg.setText(message);
                        mailSender.send(msg);
                    } catch (Exception e) {
                        logger.error("failed to send  email to " + receiver + " " + e);
                    }
                }
            } catch (MailException ex) {
                logger.fatal("Error sending exception email", ex);
            } catch (Exception e) {
                logger.fatal("Error sending exception email", e);
            }
        }
    }

    /**
     * Writes a plain-text report: a reference number, request URI, client source and method,
     * parameters, headers, cookie names and the stack trace. Values of sensitive parameters, the
     * cookie and authorization headers, and all cookie values are masked.
     */
    private String buildDiagnosticLog(HttpServletRequest request, Throwable exception) {
        List<String> implist = new ArrayList<String>();
        // TODO we need refactoring move this to properties file
        implist.add("creditCard.creditCardNumber");
        implist.add("password_confirm");
        implist.add("creditCard.creditCardCVV");
        implist.add("user.clearPassword");
        implist.add("oldPassword");
        implist.add("clearPassword");
        implist.add("j_password");
        implist.add("password");
        implist.add("passwordconfirm");
        StringWriter writer = new StringWriter();
        PrintWriter print = new PrintWriter(writer);
        print.println("An unhandled exception occurred on the server");
        print.println();
        print.println("Details of this error below:");
        print.println();
        print.println("Error Reference Number:");
        print.println("_________________________");
        // The reference number is just the current time in milliseconds, so two errors in the same
        // millisecond share one number.
        print.println(Long.toString(System.currentTimeMillis()));
        print.println();
        print.println("Request Information:");
        print.println("___________________");
        print.println("URI: " + request.getRequestURI());
        // Combines the container's remote host and port with getRemoteUserIp, so behind a
        // configured proxy the forwarded client IP is shown.
        print.println("Source: " + request.getRemoteHost() + "@" + getRemoteUserIp(request) + ":" + request.getRemotePort());
        print.println("Method: " + request.getMethod());
        if (isAuthenticated()) {
            print.println("Authenticated User: " + this.getCurrentUser(false));
        }
        print.println();
        print.println("Params:");
        print.println("______________");
        Enumeration<String> paramNames = request.getParameterNames();
        while (paramNames.hasMoreElements()) {
            String param = paramNames.nextElement();
            // Masking uses exact, case-sensitive name matches against implist, so a parameter
            // called "Password" would be printed in full.
            if (!implist.contains(param)) {
                print.println(param + " : " + request.getParameter(param));
            } else {
                print.println(param + " :  *** removed for security *** ");
            }
        }
        print.println();
        print.println("Headers:");
        print.println("______________");
        Enumeration<String> headerNames = request.getHeaderNames();
        while (headerNames.hasMoreElements()) {
            String header = headerNames.nextElement();
            // Session cookies and credentials must not end up in logs or mails
            if ("cookie".equalsIgnoreCase(header) || "authorization".equalsIgnoreCase(header)) {
                print.println(header + " :  *** removed for security *** ");
            } else {
                print.println(header + " : " + request.getHeader(header));
            }
        }
        print.println();
        print.println("Cookies:");
        print.println("______________");
        // getCookies returns null when the request has none, hence the guard; only cookie names
        // are written.
        if (request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                print.println(cookie.getName() + " :  *** removed for security *** ");
            }
        }
        print.println();
        print.println("Error details:");
        print.println("______________");
        print.println();
        // Printed through the same PrintWriter so the trace lands in the report string; the flush
        // below pushes buffered output into the StringWriter before it is read.
        exception.printStackTrace(print);
        print.println();
        print.flush();
        return writer.toString();
    }

    /**
     * Logs at warn level the error count, then each error's codes joined by commas, plus the field
     * name and rejected value for field errors.
     */
    protected void displayErrors(Errors errors) {
        logger.warn("### Error count " + errors.getErrorCount());
        for (ObjectError error : errors.getAllErrors()) {
            logger.warn("### Errors are " + StringUtils.join(error.getCodes(), ","));
            if (error instanceof FieldError) {
                logger.warn("### FieldName is " + ((FieldError)error).getField());
                Object rejected = ((FieldError)error).getRejectedValue();
                logger.warn("### RejectedValue is " + (rejected == null ? "null" : rejected));
            }
        }
    }

    /**
     * Uses the three-argument token constructor, which marks the token authenticated, with the
     * user as principal, no credentials and the user's authorities. It attaches request details
     * such as the remote address and sets it on the current thread's security context.
     */
    protected void login(User user, HttpServletRequest request) {
        logger.debug("###Entering in login");
        UsernamePasswordAuthenticationToken auth =
                new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
        auth.setDetails(new WebAuthenticationDetails(request));
        SecurityContextHolder.getContext().setAuthentication(auth);
        logger.debug("###Exiting in login");
    }

    /**
     * Convenience method for concrete controllers. Automatically trims the strings (sets empty strings to null).
     */
    @InitBinder
    public void setDefaultStringEditor(WebDataBinder binder) {
        // Applies to every String this controller's binder converts, so "  x " becomes "x" and an
        // all-blank value becomes null; handlers must treat null as empty input.
        binder.registerCustomEditor(String.class, new StringTrimmerEditor(true));
    }

    /**
     * Takes the ReCaptcha as a parameter rather than using the injected field. Any exception from
     * checkAnswer becomes a failure with a generic message; an answer judged invalid fails with
     * the service's own error message.
     */
    protected void verifyCaptcha(String captchaChallenge, String captchaResponse, String clientAddress,
            ReCaptcha captchaService) throws CaptchaFailureException {
        ReCaptchaResponse captchaVerifyResponse = null;
        try {
            captchaVerifyResponse = captchaService.checkAnswer(clientAddress, captchaChallenge, captchaResponse);
        } catch (Exception e) {
            throw new CaptchaFailureException("Captcha validation failed");
        }
        if (!captchaVerifyResponse.isValid()) {
            throw new CaptchaFailureException(captchaVerifyResponse.getErrorMessage());
        }
    }

    /**
     * Checked exception, so callers of verifyCaptcha must catch or declare it; none of this
     * class's exception handlers maps it.
     */
    protected static class CaptchaFailureException extends Exception {
        public CaptchaFailureException(String message) {
            super(message);
        }
    }

    /**
     * True only when both values are present and the tenant's own param differs from the requested
     * one, i.e. the caller is acting on another tenant's behalf.
     */
    protected boolean isSurrogatedTenant(Tenant tenant, String tenantParam) {
        return tenant != null && tenantParam != null && !tenant.getParam().equals(tenantParam);
    }

    /**
     * Compares with User.equals against the owner of the user's own tenant, so the user must have
     * a tenant.
     */
    protected boolean userIsTheTenantOwner(User user) {
        return user.equals(user.getTenant().getOwner());
    }

    /**
     * The role helpers below all route through userService.hasAuthority with a fixed authority
     * name.
     */
    protected boolean userHasPrivilegeOf(User user, String authority) {
        return userService.hasAuthority(user, authority);
    }

    protected boolean userHasBillingPrivilege(User user) {
        return userHasPrivilegeOf(user, "ROLE_ACCOUNT_BILLING_ADMIN");
    }

    protected boolean userHasFinancePrivilege(User user) {
        return userHasPrivilegeOf(user, "ROLE_FINANCE_CRUD");
    }

    /**
     * Identity is decided by User.equals against the system user that userService returns for the
     * ROOT handle.
     */
    protected boolean userIsRoot(User user) {
        return user.equals(userService.getSystemUser(UserService.Handle.ROOT));
    }

    protected boolean userHasAccountAdminPrivilege(User user) {
        return userHasPrivilegeOf(user, "ROLE_ACCOUNT_ADMIN");
    }

    /**
     * Returns keys and values in the order PropertiesConfiguration yields them, since a
     * LinkedHashMap keeps insertion order. On a load or encoding error it logs and returns
     * whatever was collected so far, possibly an empty map.
     */
    protected Map<String, String> getPropertiesFileHashMap(String filename) {
        Map<String, String> propertiesMap = new LinkedHashMap<String, String>();
        PropertiesConfiguration config = null;
        try {
            config = new PropertiesConfiguration(filename);
            Iterator<?> iterator = config.getKeys();
            while (iterator.hasNext()) {
                String codeIso = (String)iterator.next();
                // Re-reads the Latin-1 bytes as UTF-8, so a UTF-8 file that was loaded as
                // ISO-8859-1 gets its multi-byte characters back; keys and values are both
                // converted.
                String code = new String(codeIso.getBytes("ISO-8859-1"), "UTF-8");
                String name = new String(config.getString(codeIso).getBytes("ISO-8859-1"), "UTF-8");
                propertiesMap.put(code, name);
            }
        } catch (ConfigurationException e) {
            logger.error("configuration exception in PurposeOfUse.properties." + e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            logger.error("unsupported encoding exception in PurposeOfUse.properties." + e.getMessage(), e);
        }
        return propertiesMap;
    }

    /**
     * Same as the three-argument form with isSpUser false.
     */
    protected List<Country> getFilteredCountryList(List<Country> fullCountryList, String channelParam) {
        return getFilteredCountryList(fullCountryList, channelParam, false);
    }

    /**
     * The full list is returned unchanged only when there is no IP-to-country connector, the
     * caller is not an SP user and no channel is given. Otherwise the channel's whitelist and
     * blacklist settings decide the result.
     */
    protected List<Country> getFilteredCountryList(List<Country> fullCountryList, String channelParam, boolean isSpUser) {

        List<Country> filteredCountryList = new ArrayList<Country>();
        IPtoCountryService iPtoCountryService = (IPtoCountryService)connectorManagementService
                .getOssServiceInstancebycategory(CloudConnectorFactory.ConnectorType.IP_TO_COUNTRY);
        // without an IP to country service, SP user or channel, no black list or white list is applied
        if ((iPtoCountryService) == null && !(isSpUser) && !StringUtils.isNotBlank(channelParam)) {
            // With no connector, no SP user and no channel, no list is consulted at all.
            filteredCountryList.addAll(fullCountryList);
        } else {
            String blackListCountry = channelService.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_onboarding_country_blacklist,
                    channelParam);
            // Missing settings become empty strings so the equals checks below treat them as "no
            // list".
            blackListCountry = blackListCountry != null ? blackListCountry.trim() : "";
            String whiteListCountry = channelService.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_onboarding_country_whitelist,
                    channelParam);
            whiteListCountry = whiteListCountry != null ? whiteListCountry.trim() : "";
            List<String> countryBlackList = new ArrayList<String>();
            List<String> countryWhiteList = new ArrayList<String>();

            // The guard is needed because "".split(...) returns one empty element, which would
            // make an unset list look non-empty.
            if (!blackListCountry.equals("")) {
                // The pattern swallows spaces around commas, so "US , IN,DE" becomes ["US", "IN",
                // "DE"].
                String[] blackListCountries = blackListCountry.split("\\s*,\\s*");
                countryBlackList = Arrays.asList(blackListCountries);
            }

            if (!whiteListCountry.equals("")) {
                String[] whiteListCountries = whiteListCountry.split("\\s*,\\s*");
                countryWhiteList = Arrays.asList(whiteListCountries);
            }

            // A non-empty whitelist wins outright: the result is built from countryService lookups
            // in whitelist order and ignores fullCountryList, and codes that resolve to no country
            // are dropped.
            if (countryWhiteList.size() > 0) {
                for (String code : countryWhiteList) {
                    Country country = countryService.locateCountryByCode(code);
                    if (country != null) {
                        filteredCountryList.add(country);
                    }
                }
            } else if (countryBlackList.size() > 0) {
                // With only a blacklist, countries are removed by exact match of their two-letter
                // code, so blacklist entries must use that form.
                for (Country country : fullCountryList) {
                    if (!countryBlackList.contains(country.getCountryCode2())) {
                        filteredCountryList.add(country);
                    }
                }
            } else {
                filteredCountryList.addAll(fullCountryList);
            }
        }
        return filteredCountryList;
    }

    /**
     * Returns an IPtoCountry holding the connector's country code for the client IP and whether
     * the channel's blacklist or whitelist excludes it. Without a connector it returns an empty
     * code and not blacklisted.
     */
    protected IPtoCountry getGeoIpToCountry(HttpServletRequest request, String channelParam) throws IPtoCountryException, InternalIPException {
        IPtoCountry ipCountry = new IPtoCountry();
        // The connector is looked up here and again below, so both calls must return the same
        // instance for the result to be consistent.
        if (connectorManagementService.getOssServiceInstancebycategory(CloudConnectorFactory.ConnectorType.IP_TO_COUNTRY) != null) {
            String countryCode =
                    ((IPtoCountryService)connectorManagementService.getOssServiceInstancebycategory(CloudConnectorFactory.ConnectorType.IP_TO_COUNTRY))
                            .getCountryCode(getRemoteUserIp(request));
            ipCountry.setCountryCode(countryCode);
            ipCountry.setBlackListed(ipCountry
                    .checkBlackListed(channelService.getValue(
                            Configuration.Names.com_citrix_cpbm_accountManagement_onboarding_country_blacklist, channelParam),
                            channelService.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_onboarding_country_whitelist,
                                    channelParam)));

        } else {
            // With no connector, an empty country code and blacklisted false let onboarding go on
            // without geo checks.
            ipCountry.setCountryCode("");
            ipCountry.setBlackListed(false);
        }

        return ipCountry;
    }

    /**
     * Trusts X-FORWARDED-FOR only when the direct peer is a configured proxy. It then walks the
     * header from right to left and returns the first address that is not a proxy; if every entry
     * is a proxy or the header is absent, the peer address is returned.
     */
    protected String getRemoteUserIp(HttpServletRequest request) {
        String proxyServerIps = config.getValue(Configuration.Names.com_citrix_cpbm_portal_settings_proxy_server_ipList);
        proxyServerIps = proxyServerIps != null ? proxyServerIps.trim() : "";
        String[] proxyServerIpArray = proxyServerIps.split("\\s*,\\s*");
        List<String> proxyServerList = Arrays.asList(proxyServerIpArray);
        String remoteUserIp = request.getRemoteAddr();
        if (proxyServerList.contains(remoteUserIp)) {
            String xForwardedIPs = request.getHeader("X-FORWARDED-FOR");
            if (xForwardedIPs != null && !xForwardedIPs.equals("")) {
                String[] xForwardedIPsArray = xForwardedIPs.split(",");
                for (int count = xForwardedIPsArray.length - 1; count >= 0; count--) {
                    if (!proxyServerList.contains(xForwardedIPsArray[count].trim())) {
                        remoteUserIp = xForwardedIPsArray[count].trim();
                        return remoteUserIp;
                    }
                }
            }
        }
        return remoteUserIp;
    }

    /**
     * Lowercases the email, extracts the domain and checks it against the channel's domain
     * whitelist or, failing that, its blacklist. Returns false when neither list is configured.
     */
    protected boolean isEmailBlacklisted(String inputEmail, String channelparam) {
        logger.debug("validating email in channel param=" + channelparam);
        boolean isBlackListed = false;
        String domainName = null;
        String email = StringUtils.lowerCase(inputEmail);
        Pattern pattern = Pattern.compile("^(.+)@([^@]+[^.])$");
        Matcher matcher = pattern.matcher(email);
        if (matcher.find()) {
            domainName = matcher.group(2);
        }
        String whitelisteddomains = channelService.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_onboarding_emailDomain_whitelist, channelparam);
        String blacklisteddomains = channelService.getValue(Configuration.Names.com_citrix_cpbm_accountManagement_onboarding_emailDomain_blacklist, channelparam);
        whitelisteddomains = whitelisteddomains != null ? whitelisteddomains.trim() : "";
        blacklisteddomains = blacklisteddomains != null ? blacklisteddomains.trim() : "";
        String[] whiteListDomainList = whitelisteddomains.split("\\s*,\\s*");
        String[] blackListDomainList = blacklisteddomains.split("\\s*,\\s*");
        List<String> domainWhiteList = Arrays.asList(whiteListDomainList);
        List<String> domainBlackList = Arrays.asList(blackListDomainList);
        // Reset to a truly empty list because splitting "" produced one empty entry, which would
        // otherwise make an unset list count as configured.
        if (whitelisteddomains.trim().equals("")) {
            domainWhiteList = new ArrayList<String>();
        }
        if (blacklisteddomains.trim().equals("")) {
            domainBlackList = new ArrayList<String>();

        }

        // With a whitelist, any domain not on it is blacklisted, whatever the blacklist says;
        // domains are compared through StringEqualsIgnoreCasePredicate.
        if (domainWhiteList.size() > 0) {
            isBlackListed = !CollectionUtils.exists(domainWhiteList, StringEqualsIgnoreCasePredicate.getInstance(domainName));
        } else if (domainBlackList.size() > 0) {
            isBlackListed = CollectionUtils.exists(domainBlackList, StringEqualsIgnoreCasePredicate.getInstance(domainName));
        } else {
            isBlackListed = false;
        }
        return isBlackListed;
    }

    /**
     * Reads pagination.properties from scratch on every call and returns 0 if the file cannot be
     * loaded; the stack trace goes to standard error, not the logger.
     */
    public static final Integer getDefaultPageSize() {
        org.apache.commons.configuration.Configuration config = null;
        try {
            config = new PropertiesConfiguration("pagination.properties");
            return config.getInt("DEFAULT_PAGE_SIZE");
        } catch (ConfigurationException ex) {
            ex.printStackTrace();
            return 0;

        }

    }

    /**
     * this method will give the list of supported locales in the UI
     * 
     * @return lstSupportedLocale - list of supported locales
     */
    public List<Locale> listSupportedLocales() {
        // Converts each configured locale string with LocaleUtils.toLocale, e.g. "en_US" to Locale
        // en_US. Returns null when none are configured, and any exception, including one malformed
        // entry, is logged and discards the whole list.
        List<Locale> supportedLocaleLst = null;
        List<String> localeLst = null;
        try {
            // Getting the list of supported Locales as String
            localeLst = Arrays.asList(this.config.getSupportedLocales());
            if (localeLst != null && localeLst.size() > 0) {
                supportedLocaleLst = new ArrayList<Locale>();
                for (int index = 0; index < localeLst.size(); index++) {
                    // creating the list of the Locales based on the values obtained from the configuration
                    supportedLocaleLst.add(LocaleUtils.toLocale(localeLst.get(index)));
                }

            }
        } catch (Exception ex) {
            logger.error("getting the list of Supported Locales " + ex.getMessage(), ex);
        }
        return supportedLocaleLst;

    }

    /**
     * this method will give the list of display names
     * 
     * @return map containing locale as key and friendly name as value
     */
    public Map<Locale, String> getLocaleDisplayName(List<Locale> lstLocale) {
        // Returns null for a null or empty input; otherwise keeps input order and maps each locale
        // to its display name.
        Map<Locale, String> returnMap = null;
        if (lstLocale != null && lstLocale.size() > 0) {
            returnMap = new LinkedHashMap<Locale, String>(lstLocale.size());
            for (int index = 0; index < lstLocale.size(); index++) {
                returnMap.put(lstLocale.get(index), getLocaleDisplayName(lstLocale.get(index)));
            }
        }
        return returnMap;
    }

    public String getLocaleDisplayName(Locale locale) {
        if (locale != null) {
            // The same key is resolved in each target locale, so each locale's own bundle supplies
            // its name, e.g. a German bundle naming German.
            return this.messageSource.getMessage("display.user.friendly.locale.name", null, locale);
        }
        return null;

    }

    /**
     * Calculates the number of pages depending on the total count
     * 
     * @param totalCount
     * @param perPage
     * @return
     */
    protected long getNumberofPages(long totalCount, int perPage) {
        // Rounds up: 45 items at 10 per page gives 4 full pages plus a remainder of 5, so 5 pages;
        // a non-positive perPage returns 0 instead of dividing by zero.
        if (perPage > 0) {
            long pages = totalCount / perPage;
            if (((totalCount % perPage) > 0)) {
                pages++;
            }
            return pages;
        } else {
            return 0;
        }
    }

    @ModelAttribute("currentLocale")
    public Locale getSessionLocale(HttpServletRequest request) {
        // A lang parameter wins unless it is absent, empty or the literal text "null"; otherwise
        // the locale stored by SessionLocaleResolver is returned, which may be null. A malformed
        // lang makes LocaleUtils throw IllegalArgumentException.
        if ((request.getParameter("lang") != null) && (!request.getParameter("lang").equals("")) && (!request.getParameter("lang").equals("null"))) {
            return LocaleUtils.toLocale(request.getParameter("lang"));
        } else {
            return (Locale)WebUtils.getSessionAttribute(request, SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME);
        }
    }

    /**
     * A helper method to create a Map from a input string containing key value pairs. The input is expected to be in the form of key1=value1,key2=value2,
     * key3=value3 and so on. If a key is found to be have multiple values then the value that will be finally used is the one present towards the end
     * 
     * @param str
     *            A comma separated list of key value pairs where each key value pair is separated by an = sign
     * @return A Map in which the key and value map to a value in the map.
     */
    protected static Map<String, String> createStringMap(String str) {
        // Returns an empty map, never null, for blank input; values are not trimmed.
        Map<String, String> stringMap = new HashMap<String, String>();

        if (StringUtils.isBlank(str)) {
            return stringMap;
        }

        StringTokenizer mainStringTokenizer = new StringTokenizer(str, ",");

        while (mainStringTokenizer.hasMoreTokens()) {
            StringTokenizer innerStringTokenizer = new StringTokenizer(mainStringTokenizer.nextToken(), "=");
            // StringTokenizer skips empty tokens, so "a=" or "=5" gives one token and "a=1=2"
            // gives three; all are skipped. "a=1,b=2,a=3" gives {a=3, b=2}.
            if (innerStringTokenizer.countTokens() != 2) {
                // bad token
                continue;
            }

            stringMap.put(innerStringTokenizer.nextToken(), innerStringTokenizer.nextToken());
        }

        return stringMap;
    }

    protected static Map<String, Set<String>> createStringMapCombined(String str) {
        // Collects every value per key into a set instead of keeping the last one: " a = 1
        // ,a=2,b=3" gives {a=[1, 2], b=[3]} after trimming.
        Map<String, Set<String>> stringMap = new HashMap<String, Set<String>>();

        if (StringUtils.isBlank(str)) {
            return stringMap;
        }

        String[] bufs = str.split(",");
        for (int i = 0; i < bufs.length; i++) {
            // String.split drops trailing empty parts, so "a=" gives one token and is skipped,
            // while "a=1=2" keeps only 1, since tokens beyond the second are ignored.
            String[] tokens = bufs[i].split("=");
            for (int j = 0; j < tokens.length; j++) {
                tokens[j] = tokens[j].trim();
            }

            if (tokens.length < 2) {
                continue; // Bad Token
            }

            if (!stringMap.containsKey(tokens[0])) {
                stringMap.put(tokens[0], new HashSet<String>());
            }
            stringMap.get(tokens[0]).add(tokens[1]);
        }
        return stringMap;
    }
    
    /**
     * Generates a link to the user's picture from gravatar.com
     * 
     * @param emailAddress
     *            the email address of the user
     * @return the generated gravatar url of the user
     */
    protected String generateGravatarUrl(String emailAddress) {
        String trimmedEmailAddress = emailAddress.toLowerCase().trim();
            
        // Boolean.valueOf treats a missing setting or anything other than "true" (any case) as
        // false, so Gravatar is used unless intranet-only mode is explicitly on.
        if (!Boolean.valueOf(config.getValue(Configuration.Names.com_citrix_cpbm_use_intranet_only))){
            StringBuilder gravatarUrl = new StringBuilder("https://secure.gravatar.com/avatar/");
            String md5Hash = md5Hex(trimmedEmailAddress);
            gravatarUrl.append(md5Hash);
            gravatarUrl.append("?d=https://secure.gravatar.com/avatar/6a33002708e4e19578cbadaaae09507d.png");
            return gravatarUrl.toString();
        }
        else{
            return config.getContextPath() + "/images/default_userpic.gif";
        }
    }

    /**
     * Generates md5 hex string for a message
     * 
     * @param message
     *            the message string
     * @return hex value of md5 hash
     */
    private String md5Hex(String message) {
        // Hashes the CP1252 bytes of the message and returns null if MD5 or that charset is
        // unavailable, which would put "null" into the Gravatar URL.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return hex(md.digest(message.getBytes("CP1252")));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    private String hex(byte[] array) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; ++i) {
            // OR-ing in 0x100 forces three hex digits, and the substring keeps the last two, so
            // each byte gives a zero-padded pair: 0x0A becomes "10a" then "0a", and -1 becomes
            // "1ff" then "ff".
            sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }

    /**
     * Gets the list of basic features and branding information that should be found in every page.
     * 
     * @return The list of global system properties, contained within a Map. Properties include the service provider's company name, support email address
     *         and build and version number.
     */
    @ModelAttribute("globalConfiguration")
    public Map<String, Object> getGlobalConfigurations(HttpServletRequest request) {
        // Also added automatically as a model attribute; error handlers call it directly because
        // the models they return are built from scratch.
        Map<String, Object> globalConfigurationMap = new HashMap<String, Object>();
        globalConfigurationMap.put("serviceProviderCompanyName", config.getCompanyName());
        globalConfigurationMap.put("serviceProviderSupportEmailAddress", config.getSupportEmailAddress());
        globalConfigurationMap.put("build.id", buildProperties.get("build.id"));
        globalConfigurationMap.put("version.id", buildProperties.get("version.id"));
        // channel css configurations starts here

        ThemeResolver themeResolver = RequestContextUtils.getThemeResolver(request);
        // Branding keys are always filled in, either with a channel's files or with nulls from
        // setDefaultChannelTheme.
        populateChannelBrandings(request, globalConfigurationMap, themeResolver);
        return globalConfigurationMap;
    }

    /**
     * Gets the channel preview mode settings of the current request.
     * 
     * @return A Map telling whether preview mode is on and, if so, the name and id of the previewed channel.
     */
    @ModelAttribute("previewModeSettings")
    public Map<String, Object> getpreviewModeSettings(HttpServletRequest request) {
        // Preview mode is on whenever the theme resolver reports a non-blank preview code, even if
        // no channel matches it; the channel's name and id are added only when it is found.
        Map<String, Object> previewModeSettings = new HashMap<String, Object>();

        boolean isPreviewMode = false;
        String previewChannelCode = getChannelThemeResolver(request).getPreviewChannelCode(request);
        if (StringUtils.isNotBlank(previewChannelCode)) {
            isPreviewMode = true;
            Channel channel = channelService.locateByChannelCode(previewChannelCode);
            if (channel != null) {
                previewModeSettings.put("previewChannelName", channel.getName());

                // Additional member added to map so that the state of the radio button persists after page reload
                previewModeSettings.put("previewChannelId", channel.getId());
            }
        }
        previewModeSettings.put("isPreviewMode", isPreviewMode);

        return previewModeSettings;

    }

    private void setDefaultChannelTheme(Map<String, Object> globalConfigurationMap) {
        // Keys are written with null values rather than left out, so views see "no channel
        // branding" consistently.
        globalConfigurationMap.put("channelid", null);
        globalConfigurationMap.put("channelcss", null);
        globalConfigurationMap.put("channellogo", null);
        globalConfigurationMap.put("channelfav", null);
    }

    /**
     * With no channel code, returns the channel for the URL's FQDN or, if requested, the default
     * service provider channel. With a code, returns that channel only when its FQDN prefix
     * matches the one resolved from the URL.
     */
    public Channel validateChannelCodeAndFqdn(HttpServletRequest request, String channelCode, boolean fetchDefaultChannel) {
        Channel channel = null;
        String urlResolvedFqdn = null;
        PortalThemeResolver portalThemeResolver = getChannelThemeResolver(request);
        if (portalThemeResolver != null) {
            urlResolvedFqdn = portalThemeResolver.getChannelFqdn(request);
        }
        if (StringUtils.isBlank(channelCode)) {
            if (StringUtils.isNotBlank(urlResolvedFqdn)) {
                channel = channelService.findByFqdnPrefix(urlResolvedFqdn);
            } else if (fetchDefaultChannel) {
                channel = channelService.getDefaultServiceProviderChannel();
            }
        } else {
            // Check for channel code and Fqdn SAME Or NOT
            channel = channelService.locateByChannelCode(channelCode);
            // StringUtils.equals is null-safe: a channel with no FQDN prefix passes when the URL
            // has none too. Example: code east whose prefix is "east" requested on the "west" host
            // gives null.
            if (channel != null && !StringUtils.equals(urlResolvedFqdn, channel.getFqdnPrefix())) {
                channel = null;
            }
        }
        return channel;
    }

    /**
     * Returns null when the request has no theme resolver; otherwise casts it, assuming a
     * PortalThemeResolver.
     */
    public PortalThemeResolver getChannelThemeResolver(HttpServletRequest httpServletRequest) {
        ThemeResolver themeResolver = RequestContextUtils.getThemeResolver(httpServletRequest);
        PortalThemeResolver portalThemeResolver = null;
        if (themeResolver != null) {
            portalThemeResolver = (PortalThemeResolver)themeResolver;
        }
        return portalThemeResolver;
    }

    /**
     * A preview code overrides the URL's FQDN with the previewed channel's prefix. Branding is
     * then resolved by FQDN, or for authenticated users by their tenant's source channel, or by
     * preview code; otherwise the default theme is used.
     */
    private void populateChannelBrandings(HttpServletRequest request, Map<String, Object> globalConfigurationMap, ThemeResolver themeResolver) {
        String previewCode = null;
        // Starts as true and is only lowered inside setChannelBrandings, when a previewing user
        // lacks the product CRUD authority.
        globalConfigurationMap.put("hasProductCrudAuthority", true);
        if (themeResolver != null) {

            PortalThemeResolver portalThemeResolver = (PortalThemeResolver)themeResolver;

            String channelFqdn = portalThemeResolver.getChannelFqdn(request);
            previewCode = portalThemeResolver.getPreviewChannelCode(request);

            if (StringUtils.isNotBlank(previewCode)) {
                Channel channel = channelService.locateByChannelCode(previewCode);
                if (channel != null) {
                    channelFqdn = channel.getFqdnPrefix();
                }
            }
            logger.debug("Final-Fqdn=" + channelFqdn);
            if (StringUtils.isNotBlank(channelFqdn)) {
                setChannelBrandings(globalConfigurationMap, previewCode, channelFqdn, false);

            } else if (portalThemeResolver.isAuthenticated(request)) {
                // Reached only with a blank FQDN, so the lookup by FQDN below yields nothing and
                // the user's tenant source channel becomes the candidate.
                setChannelBrandings(globalConfigurationMap, previewCode, channelFqdn, true);
            } else if (StringUtils.isNotBlank(previewCode)) {
                // isAuthenticated was already false to reach this branch, so this passes false and
                // the channel comes from the preview code alone.
                setChannelBrandings(globalConfigurationMap, previewCode, channelFqdn, portalThemeResolver.isAuthenticated(request));
            } else {
                setDefaultChannelTheme(globalConfigurationMap);
            }
        } else {
            setDefaultChannelTheme(globalConfigurationMap);
        }
    }

    private void setChannelBrandings(Map<String, Object> globalConfigurationMap, String previewCode, String channelFqdn, boolean authenticated) {

        // Tries in order: the channel for the FQDN, then the user's tenant source channel, then
        // the preview channel. The first non-null one wins.
        Channel channel = channelService.findByFqdnPrefix(channelFqdn);
        User user = getCurrentUser(false);
        boolean hasProductCrudAuthority = false;

        if (user != null) {
            hasProductCrudAuthority = userService.hasAuthority(user, "ROLE_PRODUCT_CRUD");
        }

        // Users holding product CRUD are excluded from the source-channel fallback, so they never
        // get a tenant's branding outside preview.
        if (channel == null && authenticated && user != null && !hasProductCrudAuthority) {
            channel = user.getTenant().getSourceChannel();
        }

        if (channel == null && StringUtils.isNotEmpty(previewCode)) {
            channel = channelService.locateByChannelCode(previewCode);
        }

        // Falls back to defaults when no channel was found, or when a product CRUD user is not
        // previewing, so such users see unbranded pages.
        if (channel == null || (user != null && hasProductCrudAuthority && StringUtils.isBlank(previewCode))) {
            setDefaultChannelTheme(globalConfigurationMap);
            return;
        }

        BaseChannelBrandingConfigurations channelBrandingConfigurations = null;

        // If we aren't previewing, just get the normal branding configurations
        if (StringUtils.isBlank(previewCode)) {
            channelBrandingConfigurations = channel.getChannelBrandingConfigurations();
        } else {
            // if in case of preview, user has authority then get the unpublished configuration and if user is not having
            // permission then fallback on get the channel branding configurations
            if (user != null && !hasProductCrudAuthority) {
                channelBrandingConfigurations = channel.getChannelBrandingConfigurations();
                globalConfigurationMap.put("hasProductCrudAuthority", false);
            } else {
                channelBrandingConfigurations = channel.getUnPublishedChannelBrandingConfigurations();
            }
        }
        // Does it exist?
        if (channelBrandingConfigurations != null) {
            logger.debug("Found Configurations");
            // The id is stored as a string, unlike previewChannelId in getpreviewModeSettings,
            // which keeps the raw id.
            globalConfigurationMap.put("channelid", channel.getId().toString());
            globalConfigurationMap.put("channelcss", channelBrandingConfigurations.getCssFileName());
            globalConfigurationMap.put("channellogo", channelBrandingConfigurations.getLogoImageFileName());
            globalConfigurationMap.put("channelfav", channelBrandingConfigurations.getFavIconImageFileName());

        } else {
            setDefaultChannelTheme(globalConfigurationMap);
        }
    }

    /**
     * Gets the Respective product Bundle Revision
     * 
     * @param subscriptionId
     *            the subcription id
     * @param effectiveTenant
     *            the tenant
     * @param productBundle
     *            the bundle
     * @return the reqspective product bundle revision
     */
    protected ProductBundleRevision getRespectiveBundleRevision(String subscriptionId, Tenant effectiveTenant, ProductBundle productBundle) {
        // Prefers the bundle revision from the channel revision tied to the subscription's current
        // account statement; with no subscription id, subscription, statement or channel revision,
        // it uses the tenant's current revision.
        ProductBundleRevision selectedProductBundleRevision = null;
        boolean fetchCurrentRevision = true;
        if (StringUtils.isNotBlank(subscriptionId)) {
            // The id must be numeric; Long.parseLong throws NumberFormatException, which
            // handlePageNotFound renders as not found.
            Subscription subscription = subscriptionService.locateSubscriptionById(Long.parseLong(subscriptionId));
            AccountStatement accountStatement = subscription != null
                    ? billingAdminService.getAccountStatement(subscription.getTenant(), new Date()) : null;
            if (subscription != null && accountStatement != null) {
                ChannelRevision channelRevision = productBundleService.getChannelRevision(effectiveTenant, accountStatement, subscription, true);
                if (channelRevision != null) {
                    fetchCurrentRevision = false;
                    // Once a channel revision is found, its map decides alone: if the bundle is
                    // absent there, null is returned with no fallback to the current revision.
                    selectedProductBundleRevision = channelRevision.getProductBundleRevisionsMap().get(productBundle);
                }
            }
        }
        if (fetchCurrentRevision) {
            selectedProductBundleRevision = productBundleService.getCurrentProductBundleRevisionForTenant(productBundle, effectiveTenant);
        }

        return selectedProductBundleRevision;
    }
    
    /**
     * Function to validate user registration input that is supposed to be entered without html tags 
     * 
     * @param fields array of the fields that need to be validated
     * @param result BindingResult object containing the boundfields from the current state of the form
     * @param currentLocale locale
     * @param onlySendFirstError true if only the first unsafe field should be added to the binding result
     */
    protected void validateRegistrationIsHtmlSafe(List<HtmlSanitizationField> fields, BindingResult result, Locale currentLocale, boolean onlySendFirstError) {
        
        // Blank values are skipped. Each unsafe value adds a global error whose code is the
        // already-localized message text, and onlySendFirstError stops after the first rejection.
        for (HtmlSanitizationField fieldToBeValidated : fields) {
            if (StringUtils.isNotBlank(fieldToBeValidated.getValue())) {
                if(!htmlSanitizerService.isValid(fieldToBeValidated.getValue())) {
                    logger.error("#### Rejected value " + fieldToBeValidated.getValue() + " for field " + fieldToBeValidated.getFieldName() + " because it's" +
                            " deemed unsafe");
                    result.reject(messageSource.getMessage(fieldToBeValidated.getErrorCode(), fieldToBeValidated.getArgs(), currentLocale));
                    if(onlySendFirstError){
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * 
     * Class represent a field that needs to be sanitized
     *
     */
    protected class HtmlSanitizationField {
        /**
         * Holds one value to check plus the message code and arguments used to report it; being a
         * non-static inner class, each instance needs an enclosing controller instance.
         */
        private String fieldName;
        private String value;
        private String errorCode;
        private Object[] args;
        
        public HtmlSanitizationField(String fieldName, String value, String errorCode, Object[] args) {
            super();
            this.fieldName = fieldName;
            this.value = value;
            this.errorCode = errorCode;
            this.args = args;
        }
        
        public String getFieldName() {
            return fieldName;
        }
        
        public String getValue() {
            return value;
        }
        
        public String getErrorCode() {
            return errorCode;
        }
        
        public Object[] getArgs() {
            return args;
        }
    }
}
