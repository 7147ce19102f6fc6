package com.tf.webtop.util;

/**
 * Shifts characters within a given alphabet.
 */
class AlphabetShifter {
	String alphabet;

	AlphabetShifter(String a) {
		alphabet = a;
	}
	
	byte shiftForward(byte c) {
		return shiftForward(c, 1);
	}

	byte shiftForward(byte c, int shift) {
		if (!inAlphabet(c))
			return c;
		else {
			int newIndex = alphabet.indexOf(c) + shift;
			return (byte)alphabet.charAt(newIndex % alphabet.length());	
		}
	}
	
	byte shiftBackward(byte c) {
		return shiftBackward(c, 1);
	}

	byte shiftBackward(byte c, int shift) {
		if (!inAlphabet(c))
			return c;
		else {
			// The ugly line below is to handle the case where
			// shift > alphabet.length
			int newIndex = 
				alphabet.indexOf(c) - shift % alphabet.length() + 
				alphabet.length();
			return (byte)alphabet.charAt(newIndex % alphabet.length());
		}
	}

	boolean inAlphabet(byte c) {
		return (alphabet.indexOf(c) > -1);
	}
}
