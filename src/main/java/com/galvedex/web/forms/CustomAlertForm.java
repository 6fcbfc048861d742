package com.galvedex.web.forms;

import java.math.BigDecimal;

/**
 * Form for a tenant's spending alert.
 */
public class CustomAlertForm {

    private BigDecimal tenantPercentage;

    public BigDecimal getTenantPercentage() {
        return tenantPercentage;
    }

    public void setTenantPercentage(BigDecimal tenantPercentage) {
        this.tenantPercentage = tenantPercentage;
    }
}
