package com.galvedex.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * A portal user, and the principal of an authenticated session.
 */
public class User extends EntityBase implements UserDetails, Auditable, Cloneable, com.citrix.cpbm.access.User {

    private String username;
    private String password;
    private String param;
    private Tenant tenant;
    private Profile profile;
    private boolean enabled;
    private boolean locked;
    private String timeZone;
    private boolean acceptedCookies;
    private String apiKey;
    private String secretKey;
    private String countryCode;
    private String phoneWithoutIsdCode;

    private static final long serialVersionUID = 1L;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isAcceptedCookies() {
        return acceptedCookies;
    }

    public void setAcceptedCookies(boolean acceptedCookies) {
        this.acceptedCookies = acceptedCookies;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneWithoutIsdCode() {
        return phoneWithoutIsdCode;
    }

    public void setPhoneWithoutIsdCode(String phoneWithoutIsdCode) {
        this.phoneWithoutIsdCode = phoneWithoutIsdCode;
    }

    /**
     * The authorities are the authority names of the user's profile.
     */
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        List<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
        if (profile != null && profile.getAuthorityNames() != null) {
            for (String authorityName : profile.getAuthorityNames()) {
                authorities.add(new SimpleGrantedAuthority(authorityName));
            }
        }
        return authorities;
    }

    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return !locked;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public String getTarget() {
        return "User:" + getId();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return username;
    }
}
