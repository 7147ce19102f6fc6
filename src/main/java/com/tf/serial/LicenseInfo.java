/*
 * Wraps the field table that SerialParser builds and reads its five named fields from it. The
 * getters return null for any field the serial did not supply, so callers should check isValid
 * first.
 */
package com.tf.serial;

import java.util.Hashtable;

/**
 * The fields of a licence serial, as read by SerialParser. A serial is valid when
 * it gave every field.
 */
public class LicenseInfo {

    static final String VERSION = "version";
    static final String PRODUCT_TYPE = "productType";
    static final String NAME = "name";
    static final String VENDOR = "vendor";
    static final String TYPE = "type";

    private Hashtable fields;

    LicenseInfo(Hashtable fields) {
        this.fields = fields;
    }

    /**
     * True only when all five keys are present. An empty table, such as one from a serial whose
     * group count does not match the layout, is invalid.
     */
    public boolean isValid() {
        return fields.containsKey(VERSION) && fields.containsKey(PRODUCT_TYPE)
                && fields.containsKey(NAME) && fields.containsKey(VENDOR)
                && fields.containsKey(TYPE);
    }

    public String getVersion() {
        return (String) fields.get(VERSION);
    }

    public String getProductType() {
        return (String) fields.get(PRODUCT_TYPE);
    }

    public String getName() {
        return (String) fields.get(NAME);
    }

    public String getVendor() {
        return (String) fields.get(VENDOR);
    }

    public String getType() {
        return (String) fields.get(TYPE);
    }
}
