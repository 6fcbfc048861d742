package com.galvedex.model;

/**
 * The links of the page footer.
 */
public class FooterLinks {

    private String support;
    private String blog;
    private String forum;
    private String contactUs;
    private String termsOfUse;
    private String privacyPolicy;

    public FooterLinks() {
    }

    /**
     * @param defaults when true, every link points to the portal's home page
     */
    public FooterLinks(boolean defaults) {
        if (defaults) {
            support = blog = forum = contactUs = termsOfUse = privacyPolicy = "/portal/portal/home";
        }
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getBlog() {
        return blog;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    public String getForum() {
        return forum;
    }

    public void setForum(String forum) {
        this.forum = forum;
    }

    public String getContactUs() {
        return contactUs;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public String getTermsOfUse() {
        return termsOfUse;
    }

    public void setTermsOfUse(String termsOfUse) {
        this.termsOfUse = termsOfUse;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }
}
