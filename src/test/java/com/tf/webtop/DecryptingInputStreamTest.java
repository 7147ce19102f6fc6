/*
 * Checks that DecryptingInputStream undoes a JCE DES/CFB8/NoPadding encryption of a short
 * properties text. One test reads it through Properties.load with the key given as a string. The
 * other reads it byte by byte with key bytes already prepared. encrypt uses keyBytes and a fixed
 * IV, so both tests pass only if keyBytes prepares the key exactly as the stream does.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * DecryptingInputStream with the DES BlockCipher reads what JCE DES/CFB8/NoPadding
 * encrypted with the "TFOffice" key (prepared as the stream prepares it) and IV 00..07.
 */
public class DecryptingInputStreamTest {

    /**
     * Two properties and one comment line, all ASCII, so the ISO-8859-1 bytes map one to one onto
     * the characters and the byte-wise test can compare whole strings.
     */
    private static final String TEXT = "# nag resource\n"
            + "tfo.buy.page=http://localhost/buy\n"
            + "tfo.login.page=http://localhost/login\n";

    /** The key bytes of "TFOffice": UTF-8, each byte shifted left by one. */
    private static byte[] keyBytes() throws Exception {
        byte[] key = "TFOffice".getBytes("UTF-8");
        for (int i = 0; i < 8; i++) {
            // For a negative byte the bit shifted out at the top comes back in as the low bit, so
            // every byte is rotated left by one; for example 0x80 becomes 0x01, while 'T' (0x54)
            // becomes 0xA8 after the cast to byte.
            key[i] = (byte) (key[i] < 0 ? (key[i] << 1) | 1 : key[i] << 1);
        }
        return key;
    }

    private static byte[] encrypt(byte[] plain) throws Exception {
        // CFB8 works one byte at a time, so with NoPadding the ciphertext is exactly as long as
        // the text and no padding bytes can show up in the decrypted stream.
        Cipher cipher = Cipher.getInstance("DES/CFB8/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(), "DES"),
                new IvParameterSpec(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 }));
        return cipher.doFinal(plain);
    }

    @Test
    public void readsBackPropertiesText() throws Exception {
        byte[] encrypted = encrypt(TEXT.getBytes("ISO-8859-1"));
        Properties props = new Properties();
        // Properties.load pulls bytes through a buffer, while the next test uses single-byte read,
        // so between them both ways of reading are covered.
        props.load(new DecryptingInputStream(new ByteArrayInputStream(encrypted), "TFOffice"));
        // A count of exactly two also shows that the leading comment line decrypted cleanly and
        // was skipped.
        assertEquals(2, props.size());
        assertEquals("http://localhost/buy", props.getProperty("tfo.buy.page"));
        assertEquals("http://localhost/login", props.getProperty("tfo.login.page"));
    }

    @Test
    public void readsByteByByte() throws Exception {
        byte[] encrypted = encrypt(TEXT.getBytes("ISO-8859-1"));
        // This constructor takes the already-prepared bytes, so it must not prepare them a second
        // time; the loop stops at -1, the end of the ciphertext.
        DecryptingInputStream in = new DecryptingInputStream(new ByteArrayInputStream(encrypted), keyBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            out.write(c);
        }
        assertEquals(TEXT, out.toString("ISO-8859-1"));
    }
}
