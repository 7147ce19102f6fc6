package com.tf.webtop.util;

import java.io.UnsupportedEncodingException;

/**
 * Scrambles the values of the licence store so that they cannot be read or edited
 * by eye: the UTF-8 bytes of the text, each XORed with a byte of a fixed mask,
 * written as hexadecimal. decode(encode(s)) gives s back for any text.
 */
public class StringScrambler {

    private static final byte[] MASK = { 'T', 'F', 'O', 'f', 'f', 'i', 'c', 'e' };

    private StringScrambler() {
    }

    public static String encode(String text) throws UnsupportedEncodingException {
        byte[] data = text.getBytes("UTF-8");
        for (int i = 0; i < data.length; i++) {
            data[i] ^= MASK[i % MASK.length];
        }
        return HexEncoder.toHexString(data);
    }

    /**
     * @throws NumberFormatException if the text is not a scrambled value
     */
    public static String decode(String scrambled) throws UnsupportedEncodingException {
        byte[] data = new byte[scrambled.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(scrambled.substring(2 * i, 2 * i + 2), 16);
            data[i] ^= MASK[i % MASK.length];
        }
        return new String(data, "UTF-8");
    }
}
