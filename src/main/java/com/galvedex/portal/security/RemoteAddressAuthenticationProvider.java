package com.galvedex.portal.security;

import com.galvedex.model.User;
import com.galvedex.persistence.UserDAO;
import com.galvedex.portal.config.Configuration;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.authentication.WebAuthenticationDetails;

/**
 * Authentication provider which checks for the ip range of client system from which it is trying to login and allows or disallows authentication
 * 
 */
public class RemoteAddressAuthenticationProvider extends DaoAuthenticationProvider {
    private Logger log = Logger.getLogger(RemoteAddressAuthenticationProvider.class);

    // Range of IP network addresses where ops users can connect from
    private String ipNetworkRange;
    
    @Autowired
    private UserDAO userDAO;
    
    @Autowired
    private Configuration config;

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.security.authentication.dao.DaoAuthenticationProvider#additionalAuthenticationChecks(org.springframework
     * .security.core.userdetails.UserDetails, org.springframework.security.authentication.UsernamePasswordAuthenticationToken)
     */
    @Override
    protected void additionalAuthenticationChecks(UserDetails userDetails,
                                                  UsernamePasswordAuthenticationToken authentication)
                                                                                                      throws AuthenticationException {
        super.additionalAuthenticationChecks(userDetails, authentication);
        
        // if the ds is enabled and non-root user tries to login
        if (config.getBooleanValue(Configuration.Names.com_citrix_cpbm_portal_directory_service_enabled) && !authentication.getPrincipal().toString().equals("root")) {
            throw new BadCredentialsException("Non root users have to authenticate through directory service");
        }
        
        WebAuthenticationDetails webAuthenticationDetails = (WebAuthenticationDetails) authentication.getDetails();
        String userName = (String) authentication.getPrincipal();
        String ipAddress = webAuthenticationDetails.getRemoteAddress();
        log.debug("ipAddress:" + ipAddress);
        /*
         * If the ipNetworkRange attribute is configured then check to see that it is an operator user trying to login and the the IP address
         * is within this range. -----------------------------------------------------------------------------Username Profile Client IP
         * address in range? Login Outcome ------------------------------------------------------------------Regular/admins regular/admins
         * not checked allowed ops ops not checked allowed ops ops yes allowed ops ops no NOT allowed
         */
        if (ipNetworkRange != null && ipNetworkRange.length() > 0) {
            // find the profile for the specified username (client).
            User user = userDAO.getUserByParam("username", userName, false);
            if (user == null) {
                // If we couldn't find the client then the login will fail
                throw new UsernameNotFoundException("No such user");
            }
            // check if user has ops profile
            boolean ops = user.getProfile().isOperationsProfile();
            // split grouped ip addresses in to an array
            String[] ipRangeArray = ipNetworkRange.split(",");
            // save the client ip address in InetAddres format
            InetAddress clientIpAddress = null;
            try {
                clientIpAddress = InetAddress.getByName(ipAddress);
                boolean valid = false;
                // iterate over the ipRangeArray and see if any matches the client ip address
                for (String ipRange : ipRangeArray) {
                    valid = IpAddressRangeValidator.validate(ipRange, clientIpAddress);
                    if (valid) {
                        break;
                    }
                }
                // if ops user is trying to login from the disallowed range then throw
                // bad credentials exception
                if (ops && !valid) {
                    throw new BadCredentialsException("Ops users are not allowed to login from this IP address");
                }
            } catch (UnknownHostException e) {
                logger.debug("Failed to resolve client details");
                // the client address cannot be matched against the allowed ranges, so ops users are refused
                if (ops) {
                    throw new BadCredentialsException("Ops users are not allowed to login from this IP address");
                }
            }
        }
    }

    /**
     * Returns the comma separated ip network ranges.
     */
    public String getIpNetworkRange() {
        return ipNetworkRange;
    }

    /**
     * Sets the comma separated ip network ranges.
     */
    public void setIpNetworkRange(String ipNetworkRange) {
        this.ipNetworkRange = ipNetworkRange;
    }

}
