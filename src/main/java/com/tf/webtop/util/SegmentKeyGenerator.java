package com.tf.webtop.util;

/**
 * Makes a key for a SegmentCipher: the shuffled alphabet of KeyGenerator, in five segments.
 */
class SegmentKeyGenerator extends KeyGenerator {

    String generate() {
        return getShuffledKey();
    }
}
