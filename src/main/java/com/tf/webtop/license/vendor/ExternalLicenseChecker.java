/*
 * Runs an external program with a product name, version, package parameter and the reduction value
 * as arguments, then decodes its text output into a flag. The trimmed output is rotated, cut into
 * four-character hex chunks, and each chunk's value divided by reduction becomes one decoded char.
 * The license holds only when the first decoded char is '1'. An IOException from launching the
 * program or reading its output yields false.
 */
package com.tf.webtop.license.vendor;

import java.io.BufferedInputStream;
import java.io.IOException;

public class ExternalLicenseChecker {

	public static boolean checkExternalLicense() {
		final String provider = "";
		final String product = "ThinkFree Office";
		final String version = "3.0";
		final String param = "package=thinkfree";
		final int reduction = 7;

		int bufLength;
		byte buf[];

		try {
			String[] arguments = {provider, product, version, param,
					reduction + ""};
			Process queryProc = Runtime.getRuntime().exec(arguments);

			BufferedInputStream qin = new BufferedInputStream(queryProc
					.getInputStream());
			bufLength = 1024;
			buf = new byte[bufLength];
			int pos = 0;
			// Reads until end of stream, appending at pos, so the output is kept only up to the
			// 1024-byte buffer.
			for (int read = 0; (read = qin.read(buf, pos, bufLength - pos)) > -1; pos += read)
				;
			char[] hash = new String(buf, 0, pos).trim().toCharArray();
			char[] licflag = new char[hash.length];
			int licResultLength = 0;
			int hashLength = hash.length;
			// With reduction 7 this runs 7 % 4 = 3 times, and each pass moves the last char to the
			// front, so "abcdef" becomes "defabc".
			for (int sb = 0; sb < reduction % 4; sb++) {
				char last = hash[hashLength - 1];
				System.arraycopy(hash, 0, hash, 1, hashLength - 1);
				hash[0] = last;
			}

			char[] chunk = new char[5];
			chunk[4] = ' ';
			for (int chunkPos = 0; chunkPos < hashLength; chunkPos += 4) {
				if (hash[chunkPos] == 0) {
					break;
				}
				// A final chunk shorter than four chars overwrites only the front of chunk, so the
				// rest of the previous chunk's chars remain in it.
				if (chunkPos + 4 < hashLength) {
					System.arraycopy(hash, chunkPos, chunk, 0, 4);
				} else {
					System.arraycopy(hash, chunkPos, chunk, 0, hashLength
							- chunkPos);
				}
				long checksum = 0;
				// The first attempt parses all five chars including the trailing space and always
				// throws, so four, then three, then two hex digits are tried; if none parse,
				// checksum stays 0. Example: "0157" is 343, and 343 / 7 = 49, the char '1'.
				for (int num = 0; num < 4; num++) {
					try {
						checksum = Long
								.parseLong(new String(chunk, 0, 5 - num), 16);
					} catch (NumberFormatException ne) {
						continue;
					}
					break;
				}
				checksum /= reduction;
				licflag[licResultLength++] = (char) checksum;
			}
			return licflag[0] == '1';
		} catch (java.io.IOException io) {
		}
		return false;
	}
}
