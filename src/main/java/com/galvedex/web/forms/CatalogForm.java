package com.galvedex.web.forms;

import com.galvedex.model.Catalog;

/**
 * Form for a catalog.
 */
public class CatalogForm {

    private Catalog catalog;

    public Catalog getCatalog() {
        return catalog;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }
}
