package com.galvedex.model;

/**
 * A product and its unit of measure.
 */
public class Product extends EntityBase {

    private String code;
    private String uom;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }
}
