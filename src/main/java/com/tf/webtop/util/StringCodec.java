package com.tf.webtop.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes values that the launching side passes URL-encoded (UTF-8, %XX), so that any
 * text survives a command line or a configuration file.
 */
public class StringCodec {

    private StringCodec() {
    }

    public static String decode(String encoded) throws UnsupportedEncodingException {
        return URLDecoder.decode(encoded, "UTF-8");
    }
}
