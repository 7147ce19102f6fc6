package com.tf.webtop.util;

/**
 * One segment of a SegmentCipher: the alphabet shifter under the names the cipher uses.
 */
class CipherSegment extends AlphabetShifter {

    CipherSegment(String alphabet) {
        super(alphabet);
    }

    boolean accepts(byte c) {
        return inAlphabet(c);
    }

    byte encrypt(byte c, int k) {
        return shiftForward(c, k);
    }

    byte decrypt(byte c, int k) {
        return shiftBackward(c, k);
    }
}
