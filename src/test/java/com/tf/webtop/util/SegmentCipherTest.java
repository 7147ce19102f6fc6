/*
 * Checks SegmentCipher in two ways. First, the generated key must be the 36 digits and capital
 * letters, each used once, split into comma-separated segments of 11, 9, 7, 5 and 4 characters.
 * Second, the test captures what main prints: a key line, then one line per serial. Each line is
 * parsed back with a cipher built from that key, using the last segment as the encrypted seed.
 */
package com.tf.webtop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * SegmentCipher's main prints a key and ten encrypted serials (each with its encrypted
 * seed); the class's own methods with that key decrypt them back.
 */
public class SegmentCipherTest {

    /**
     * The plain serials that main's output must decrypt to, in printed order.
     */
    private static final String[] SERIALS = {
        "TFW330-FR0000139249", "TFW330-JR0000219249", "TFW330-PR0000309240", "TFW330-XR0000409240",
        "TFW330-HR0000559245", "TFW330-TR0000609240", "TFW330-HR0000799243", "TFW330-XR0000889242",
        "TFW330-PR0000939248", "TFW330-NR0001029246"
    };

    @Test
    public void keyIsTheAlphabetInFiveSegments() {
        String key = SegmentCipher.generateKey();
        String[] segments = key.split(",");
        assertEquals(5, segments.length);
        // 11+9+7+5+4 = 36, the length of the alphabet below, so the size check and the once-each
        // check together make the key a permutation of it.
        int[] lengths = { 11, 9, 7, 5, 4 };
        for (int i = 0; i < segments.length; i++) {
            assertEquals(lengths[i], segments[i].length());
        }
        String all = key.replaceAll(",", "");
        String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < alphabet.length(); i++) {
            // Equal first and last positions mean the character occurs at most once, and the next
            // line demands at least once.
            assertEquals(all.indexOf(alphabet.charAt(i)), all.lastIndexOf(alphabet.charAt(i)));
            assertTrue(all.indexOf(alphabet.charAt(i)) > -1);
        }
    }

    @Test
    public void printedSerialsDecryptBackWithThePrintedKey() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Output is captured as UTF-8 and decoded the same way, and the finally restores the real
        // System.out even if main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            SegmentCipher.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = printed.toString("UTF-8").split("\n");
        assertEquals(1 + SERIALS.length, lines.length);
        SegmentCipher cipher = new SegmentCipher(lines[0].trim());
        for (int i = 0; i < SERIALS.length; i++) {
            // trim drops a trailing carriage return left when println ends lines with a carriage
            // return and line feed.
            String serial = lines[i + 1].trim();
            assertTrue(serial, serial.matches("[0-9A-Z]{6}-[0-9A-Z]{12}-[0-9A-Z]{4,5}"));
            assertFalse(serial, serial.startsWith(SERIALS[i]));
            // For "AAAAAA-BBBBBBBBBBBB-CCCC" the last dash is at index 19, so the seed is "CCCC"
            // and the encrypted serial is the first 19 characters.
            int cut = serial.lastIndexOf('-');
            int seed = Integer.parseInt(cipher.decrypt(serial.substring(cut + 1)));
            assertEquals(SERIALS[i], cipher.decrypt(serial.substring(0, cut), seed));
        }
    }
}
