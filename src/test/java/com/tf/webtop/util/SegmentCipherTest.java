package com.tf.webtop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * SegmentCipher, built from CipherSegments and a SegmentKeyGenerator key, encrypts
 * serials the way its main() does and decrypts them back.
 */
public class SegmentCipherTest {

    private static final String[] SERIALS = {
        "TFW330-FR0000139249", "TFW330-JR0000219249", "TFW330-PR0000309240",
        "TFW330-XR0000409240", "TFW330-NR0001029246"
    };

    @Test
    public void keyIsTheAlphabetInFiveSegments() {
        String key = SegmentCipher.generateKey();
        String[] segments = key.split(",");
        assertEquals(5, segments.length);
        int[] lengths = { 11, 9, 7, 5, 4 };
        for (int i = 0; i < segments.length; i++) {
            assertEquals(lengths[i], segments[i].length());
        }
        String all = key.replaceAll(",", "");
        String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < alphabet.length(); i++) {
            assertEquals(all.indexOf(alphabet.charAt(i)), all.lastIndexOf(alphabet.charAt(i)));
            assertTrue(all.indexOf(alphabet.charAt(i)) > -1);
        }
    }

    @Test
    public void serialsDecryptBack() {
        SegmentCipher cipher = new SegmentCipher(SegmentCipher.generateKey());
        int[] seeds = { 1, 7, 36, 999, 1234, 9999 };
        for (int i = 0; i < SERIALS.length; i++) {
            assertFalse(SERIALS[i].equals(cipher.encrypt(SERIALS[i], 1)));
            for (int j = 0; j < seeds.length; j++) {
                String seed = String.valueOf(10000 + seeds[j]).substring(1); // 4 digits, as main() pads
                String serial = cipher.encrypt(SERIALS[i], seeds[j]) + "-" + cipher.encrypt(seed, 1);
                assertTrue(serial, serial.matches("[0-9A-Z]{6}-[0-9A-Z]{12}-[0-9A-Z]{4}"));

                int cut = serial.lastIndexOf('-');
                int k = Integer.parseInt(cipher.decrypt(serial.substring(cut + 1), 1));
                assertEquals(seeds[j], k);
                assertEquals(SERIALS[i], cipher.decrypt(serial.substring(0, cut), k));
            }
        }
    }

    @Test
    public void segmentShiftsInsideItsAlphabet() {
        CipherSegment segment = new CipherSegment("ABCDE");
        assertTrue(segment.accepts((byte) 'C'));
        assertEquals((byte) 'A', segment.encrypt((byte) 'C', 3));
        assertEquals((byte) 'C', segment.decrypt((byte) 'A', 3));
        assertEquals((byte) '-', segment.encrypt((byte) '-', 3));
    }
}
