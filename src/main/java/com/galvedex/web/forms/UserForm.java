/*
 * Form bean for user pages that wraps a User plus form-only fields such as passwords, time zone,
 * profile id, phone verification pins, email text and option lists. The user field starts as a
 * CustomProxy wrapper around a new model User. The one-argument constructor instead stores the
 * given User and copies its time zone, profile id, country code, phone without ISD code and
 * username into the form's own fields. The country and profile lists are not built here and stay
 * null until their setters run. reset swaps the user for a proxied clone and leaves every other
 * field untouched.
 */
package com.galvedex.web.forms;

import com.citrix.cpbm.access.User;
import com.citrix.cpbm.access.proxy.CustomProxy;
import com.galvedex.model.Country;
import com.galvedex.model.Profile;
import com.galvedex.utils.DateTimeUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.validation.Valid;

public class UserForm {
    @Valid
    private User user = (User)CustomProxy.newInstance(new com.galvedex.model.User());

    @Valid
    private String timeZone;
    private String oldPassword;
    private String clearPassword;
    private String newPassword;
    private Long userProfile;
    private String trialCode;
    private String action;
    private String channelParam;

    private String customEmailSubject;
    private String emailText;
    
    private User userClone;
    
    /**
     * Instance variables used to store phone verification specific values.
     */
    private String userEnteredPhoneVerificationPin;
    /**
     * Held beside the user-entered pin; neither pin is checked against the other in this class.
     */
    private String generatedPhoneVerificationPin;
    private boolean phoneVerificationEnabled;
    
    private String countryCode;
    private String username;
    private String phone;
    private Locale userLocale;

    public Locale getUserLocale() {
	return userLocale;
    }
    public void setUserLocale(Locale userLocale) {
        this.userLocale = userLocale;
    }
    public String getUserEnteredPhoneVerificationPin() {
        return userEnteredPhoneVerificationPin;
    }

    public void setUserEnteredPhoneVerificationPin(
            String userEnteredPhoneVerificationPin) {
        this.userEnteredPhoneVerificationPin = userEnteredPhoneVerificationPin;
    }

    public String getGeneratedPhoneVerificationPin() {
        return generatedPhoneVerificationPin;
    }

    public void setGeneratedPhoneVerificationPin(
            String generatedPhoneVerificationPin) {
        this.generatedPhoneVerificationPin = generatedPhoneVerificationPin;
    }

    public void setPhoneVerificationEnabled(boolean phoneVerificationEnabled) {
        this.phoneVerificationEnabled = phoneVerificationEnabled;
    }

    public boolean getPhoneVerificationEnabled() {
        return phoneVerificationEnabled;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    
    public String getCountryCode() {
        // Replaces null with an empty string and stores it, so this getter never returns null and
        // later reads see the stored empty value.
        if(countryCode == null) {
            countryCode = "";
        }
        return countryCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    public String getPhone() {
        // Same null-to-empty rule as getCountryCode, also stored back into the field.
        if(phone == null) {
            phone = "";
        }
        return phone;
    }   
    
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
    
    
    
    
    public UserForm() {
    }

    public UserForm(User user) {
        // The given user is stored as is, not wrapped in CustomProxy as the default is. A null
        // user, or a user whose getProfile() returns null, throws NullPointerException, because
        // getProfile().getId() is dereferenced directly.
        this.user = user;
        timeZone = user.getTimeZone();
        userProfile = user.getProfile().getId();
        countryCode = user.getCountryCode();
        phone = user.getPhoneWithoutIsdCode();
        username = user.getUsername();
    }

    private List<Country> countryList;

    /**
     * Returns list of all available Country.
     */
    public final List<Country> getCountryList() {
        // Returns whatever setCountryList stored, or null if it was never called; nothing here
        // loads countries.
        return countryList;
    }

    public void setCountryList(List<Country> countryList) {
        this.countryList = countryList;
    }

    /**
     * Helper method for Time Zone select.
     */
    public final Map<String, String> getTimeZones() {
        // Delegates to DateTimeUtils on every call; the form caches nothing.
        return DateTimeUtils.getAvailableTimeZones();
    }

    public final User getUser() {
        return user;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public final String getOldPassword() {
        return oldPassword;
    }

    public final void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public final String getClearPassword() {
        return clearPassword;
    }

    public final void setClearPassword(String clearPassword) {
        this.clearPassword = clearPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public final Long getUserProfile() {
        return userProfile;
    }

    public final void setUserProfile(Long userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * List of Valid Profiles available for the tenant.
     */
    private List<Profile> validProfiles;

    public final List<Profile> getValidProfiles() {
        return validProfiles;
    }

    public final void setValidProfiles(List<Profile> validProfiles) {
        this.validProfiles = validProfiles;
    }

    public String getTrialCode() {
        return trialCode;
    }

    public void setTrialCode(String trialCode) {
        this.trialCode = trialCode;
    }

    public String getCustomEmailSubject() {
        return customEmailSubject;
    }

    public void setCustomEmailSubject(String customEmailSubject) {
        this.customEmailSubject = customEmailSubject;
    }

    public String getEmailText() {
        return emailText;
    }

    public void setEmailText(String emailText) {
        this.emailText = emailText;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void reset() {
        try {
            // Clones the current user after casting to the model class, then wraps the copy in a
            // new CustomProxy. If cloning is refused, it falls back to a proxy around a new empty
            // User.
            user = (User)CustomProxy.newInstance((com.galvedex.model.User)user.clone());
        } catch (CloneNotSupportedException e) {
            user = (User)CustomProxy.newInstance(new com.galvedex.model.User());
        }
    }

    /**
     * @param channelParam
     *            the channelParam to set
     */
    public void setChannelParam(String channelParam) {
        this.channelParam = channelParam;
    }

    /**
     * @return the channelParam
     */
    public String getChannelParam() {
        return channelParam;
    }
    
    /**
     * @param userClone the userClone to set
     */
    public void setUserClone(User userClone) {
        // userClone is kept apart from user, and reset does not change it.
        this.userClone = userClone;
    }
    
    public void setUsername(String username) {
    	this.username = username;
    }
    
    public String getUsername() {
    	return this.username;
    }

	public User getUserClone() {
		return userClone;
	}
}
