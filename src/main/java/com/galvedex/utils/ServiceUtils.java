package com.galvedex.utils;

import org.apache.commons.lang.StringUtils;

/**
 * Helpers shared by the portal's services and filters.
 */
public class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * Resolves the channel FQDN prefix of a server name under the public host, a leading "www." dropped.
     * 
     * @return the prefix, or null when the server name is the public host itself or is not under it
     */
    public static String resolveFqdn(String serverName, String publicHost) {
        String finalFqdn = null;
        if (StringUtils.isNotBlank(serverName) && StringUtils.isNotBlank(publicHost)) {
            int index = serverName.endsWith("." + publicHost) ? serverName.length() - publicHost.length() : -1;
            if (index > 0) {
                finalFqdn = serverName.substring(0, index - 1);
                if (serverName.indexOf("www.") == 0) {
                    finalFqdn = finalFqdn.length() > 4 ? finalFqdn.substring(4) : null;
                }
            }
        }
        return finalFqdn;
    }
}
