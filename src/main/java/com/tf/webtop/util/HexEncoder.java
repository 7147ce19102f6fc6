package com.tf.webtop.util;

/**
 * Writes bytes as hexadecimal text, two lower-case digits a byte.
 */
public class HexEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexEncoder() {
    }

    public static String toHexString(byte[] data) {
        StringBuffer buf = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            buf.append(DIGITS[(data[i] >> 4) & 0x0F]);
            buf.append(DIGITS[data[i] & 0x0F]);
        }
        return buf.toString();
    }
}
