/*
 * Names the top-level left-nav menu entries, and builds each entry's message key from its constant
 * name, so Projects yields page.level1.projects.
 */
package com.galvedex.web.controllers.menu;

public enum Level1 {
    // left nav

    Projects, 
    Users, 
    AccountManagement, 
    Support, 
    Admin, 
    Crm, 
    Products, 
    SalesToken, 
    AcctAdmin, 
    CloudConsole, 
    Billing, 
    Reports, 
    Home, 
    Login, 
    Signup, 
    Catalog, 
    MyResources, 
    MyServices, 
    Channels;    

    public String getName() {
        return name();
    }
    
    public String getCode() {
        return "page.level1." + name().toLowerCase();
    }
}
