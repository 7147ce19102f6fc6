package com.tf.webtop.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A class for getting message hashes
 */
public class MessageHasher {

    private MessageDigest digest;

    /**
     * Initializing the digest accordingly to the parameters.
     * @throws NoSuchAlgorithmException if the algorithm is not supported
     */
    public MessageHasher(String algorithm) throws NoSuchAlgorithmException {
        digest = MessageDigest.getInstance(algorithm);
    }

    /**
     * @throws NoSuchAlgorithmException if MD5 digest algorithm is not supported
     */
    public MessageHasher() throws NoSuchAlgorithmException {
        digest = MessageDigest.getInstance("MD5");
    }

    /**
     * @return a hex notation of the message digest
     * of the given string. Returns null if the message is null.
     */
    public String hashToHex(String message) {
        if (message == null) {
            return null;
        }
        return HexEncoder.toHexString(computeHash(message.getBytes()));
    }


    /**
     * @param data a bytes array to compute a digest from.
     * @return the message digest of the data.
     */
    public byte[] computeHash(byte[] data) {
        if (data == null) {
            return null;
        }

        digest.reset();
        digest.update(data);

        return digest.digest();
    }

}
