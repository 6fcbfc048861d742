package com.citrix.cpbm.platform.spi;

import com.galvedex.model.Tenant;

/**
 * Resolves the views that a cloud connector offers.
 */
public interface ViewResolver {

    View resolveAccountSettingsView(Tenant tenant);
}
