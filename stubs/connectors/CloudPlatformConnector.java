/*
 * Stand-in for a cloud platform connector of another maker: its view resolver builds the address of a tenant's
 * account settings page on the platform.
 */
package connectors;

import com.citrix.cpbm.platform.spi.CloudConnector;
import com.citrix.cpbm.platform.spi.View;
import com.citrix.cpbm.platform.spi.ViewResolver;
import com.galvedex.model.Tenant;

public class CloudPlatformConnector implements CloudConnector, ViewResolver {

    public ViewResolver getViewResolver() {
        return this;
    }

    public View resolveAccountSettingsView(Tenant tenant) {
        return new View("/cloud/accounts/" + tenant.getAccountId() + "/settings");
    }
}
