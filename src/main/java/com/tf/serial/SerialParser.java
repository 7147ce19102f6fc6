package com.tf.serial;

import java.util.Hashtable;

/**
 * Reads licence serials: groups joined by '-' (XXXXXX-XXXXXXXXXXXX-XXXX), each
 * group one field of the serial, in the order the layout of the serial version gives.
 * The layouts of the version 1 and version 2 serials are withheld from this
 * source, like the product codes of the licence verifier; with a blank layout
 * no serial parses, and a serial that does not parse is invalid.
 */
public class SerialParser {

    /** Field order of a version 1 serial (withheld). */
    private static final String[] LAYOUT_V1 = {};

    /** Field order of a version 2 serial (withheld). */
    private static final String[] LAYOUT_V2 = {};

    private SerialParser() {
    }

    public static LicenseInfo parse(String serial) {
        return parse(serial, LAYOUT_V1);
    }

    public static LicenseInfo parseV2(String serial) {
        return parse(serial, LAYOUT_V2);
    }

    private static LicenseInfo parse(String serial, String[] layout) {
        Hashtable fields = new Hashtable();
        if (serial != null) {
            String[] groups = serial.trim().split("-");
            if (groups.length == layout.length) {
                for (int i = 0; i < groups.length; i++) {
                    fields.put(layout[i], groups[i]);
                }
            }
        }
        return new LicenseInfo(fields);
    }
}
