/*
 * Form bean holding a tenant together with two uploaded files, a logo and a favicon, received as
 * Spring MultipartFile values. The tenant comes from the constructor or setter, and the files come
 * from setters.
 */
package com.galvedex.web.forms;

import com.galvedex.model.Tenant;

import org.springframework.web.multipart.MultipartFile;

public class TenantLogoForm {

    private Tenant tenant;
    private MultipartFile logo;
    private MultipartFile favicon;

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public TenantLogoForm() {
    }

    public TenantLogoForm(Tenant tenant) {
        this.tenant = tenant;
    }

    public MultipartFile getLogo() {
        return logo;
    }

    public void setLogo(MultipartFile logo) {
        this.logo = logo;
    }

    public MultipartFile getFavicon() {
        return favicon;
    }

    public void setFavicon(MultipartFile favicon) {
        this.favicon = favicon;
    }


}
