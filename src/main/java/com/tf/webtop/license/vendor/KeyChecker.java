/*
 * Validates an 18-character key. The first eight chars are read as the number p1 and chars 9 to 15
 * as p2, with char 8 skipped. A check code derived from p1, p2 and weights in CHECK_WEIGHTS must
 * match the two decimal digits at chars 16 and 17.
 */
package com.tf.webtop.license.vendor;

public class KeyChecker {

	private static final char[] CHECK_WEIGHTS = {};

	private static final int KEY_LENGTH = 18;

	public static boolean isValidKey(String key) {
		if (key.length() != KEY_LENGTH) {
			return false;
		}
		char[] keyc = key.toCharArray();
		long p1 = 0;
		long p2 = 0;
		int check = 0;

		for (int i = 0; i < 8; i++) {
			// Each char is taken as a decimal digit by subtracting '0'; only chars 4 to 7 are
			// checked to be digits, after both numbers are built.
			p1 = p1 * 10 + keyc[i] - '0';
		}
		for (int i = 9; i < 16; i++) {
			p2 = p2 * 10 + keyc[i] - '0';
		}
		
		for (int i = 4; i < 8; i++) {
			if (keyc[i] < '0' || keyc[i] > '9') {
				return false;
			}
		}
		
		try {
			// The cast binds to p2 before % 100, so the offset is p2's last two digits; p2 has at
			// most seven digits and fits an int.
			check = computeCheckCode(p1, p2, (int) p2 % 100);
		} catch (ArrayIndexOutOfBoundsException e) {
			return false; // no CHECK_WEIGHTS: no key can be checked
		}
		
		// The code lies in 0 to 95 and is compared as two decimal digits, so 47 must appear as
		// "47" and 5 as "05".
		if (keyc[16] - '0' != check / 10 || keyc[17] - '0' != check % 10) {
			return false;
		}
		return true;
	}

	private static int computeCheckCode(long p1, long p2, int offset) {
		// x ends in 1 to 7: ((p1 % 7) * 1000000 + p2) % 7 + 1. The compound += narrows the long
		// sum back to int, which fits because the sum stays below 16,000,000.
		int x = (int) (p1 % 7);
		x  *= 1000000;
		x  += p2;
		x %= 7;
		x++;

		// main weighted check sum
		long weightSum = 0;
		long i = 1;
		// Digits are taken least significant first, so weights 0 to 7 pair with p1's ones digit
		// upward, and weights 8 to 15 with p2's; p2's eighth digit is always 0.
		for (int h = 0; h < 8; h++) {
			long n = p1 / i % 10;
			i *= 10;
			weightSum += n * CHECK_WEIGHTS[h] * x;
		}
		i = 1;
		for (int h = 8; h < 16; h++) {
			long n = p2 / i % 10;
			i *= 10;
			weightSum += n * CHECK_WEIGHTS[h] * x;
		}
		weightSum += offset;
		return (int) (weightSum % 96);
	}
}
