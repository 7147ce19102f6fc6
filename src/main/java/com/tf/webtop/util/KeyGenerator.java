package com.tf.webtop.util;

import java.security.SecureRandom;
import java.util.Vector;

/**
 * Generates a random shuffle of the 10 digits and 26 upper-case letters.
 */

class KeyGenerator {
    private static final SecureRandom RANDOM = new SecureRandom();

    private String shuffledKey;
    private Vector characterPool;

    KeyGenerator() {
        fillPool();
        shuffle();
    }

    private void fillPool() {
        int numChars = 36;
        int i;
        Character[] chars = new Character[numChars];

        characterPool = new Vector();

        // fill an array with 10 digits and 26 upper-case characters
        for (i = 0; i < numChars; i++) {
            if (i < 10) {
                chars[i] = new Character((char) (i + 48));
            } else {
                chars[i] = new Character((char) (i + 65 - 10));
            }

            // separate char pool into its own vector
            characterPool.add(chars[i]);
        }
    }

    private void shuffle() {
        StringBuffer shufKey = new StringBuffer();
        int index = -1;
        int counter = 0;

        // shuffle the vector
        while (characterPool.size() > 0) {
            index = RANDOM.nextInt(characterPool.size());
            shufKey.append(characterPool.elementAt(index));
            characterPool.removeElementAt(index);
            counter++;

            // a comma follows the 11th, 20th, 27th and 32nd characters
            if (counter == 11 || counter == 20 || counter == 27 || counter == 32) {
                shufKey.append(',');
            }
        }

        shuffledKey = shufKey.toString();
    }

    String getShuffledKey() {
        return shuffledKey;
    }
}
