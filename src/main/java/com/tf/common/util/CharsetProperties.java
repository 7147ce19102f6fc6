package com.tf.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

/**
 * Properties read from a file in a given charset (e.g. an EUC-KR ini file).
 * Keys are case-insensitive: the file may write USER=... and the code ask for "user".
 */
public class CharsetProperties extends Properties {

    public CharsetProperties() {
        super();
    }

    /**
     * Loads key=value lines from the stream, decoding them with the charset.
     */
    public void loadEncoded(InputStream in, String charset) throws IOException {
        Properties raw = new Properties();
        raw.load(new InputStreamReader(in, charset));
        Enumeration keys = raw.propertyNames();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            setProperty(key.toLowerCase(Locale.US), raw.getProperty(key));
        }
    }

    public String getProperty(String key) {
        return super.getProperty(key.toLowerCase(Locale.US));
    }
}
