package com.tf.webtop;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES encryption of single 8-byte blocks; DecryptingInputStream runs it in CFB-8 mode.
 */
class BlockCipher {

    private Cipher des;

    BlockCipher(byte[] key) {
        try {
            des = Cipher.getInstance("DES/ECB/NoPadding");
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 8, "DES"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES: " + e);
        }
    }

    /**
     * Encrypts the 8 bytes of in into out.
     */
    void encryptBlock(byte[] in, byte[] out) {
        try {
            des.doFinal(in, 0, 8, out, 0);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES: " + e);
        }
    }
}
