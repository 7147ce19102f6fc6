/*
 * Keeps license values in one shared Properties-style store that is saved to a file whose path
 * LicenseConfig resolves. Each value goes through StringScrambler.encode on the way in and
 * StringScrambler.decode on the way out. Each put rewrites the whole file at once. Call load first
 * so that the getters see values saved earlier. Errors are swallowed: puts return false, numeric
 * getters return -1 and getString returns null.
 */
package com.tf.webtop.license;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.TFProperties;
import com.tf.webtop.util.StringScrambler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LicenseStore extends TFProperties {

	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static LicenseStore instance;
	private static final String emptyComment = "";
	/**
	 * Controls all logging and stack traces in this class; it is false and nothing here changes
	 * it, so failures pass silently.
	 */
	private static boolean debug = false;

	/** singleton instance */
	private LicenseStore() {
	}

	public static LicenseStore getInstance() {
		if (instance == null)
			instance = new LicenseStore();

		return instance;
	}

	/**
	 * A missing or unreadable file is ignored with no error, and entries already in memory stay as
	 * they are.
	 */
	public void load() {
		InputStream iStream = null;
		try {
			File iFile = new File(getFilePath());
			iStream = new FileInputStream(iFile);
			load(iStream);
		} catch (IOException e) {
		} finally {
			if (iStream != null) {
				try {
					// Closed in finally so the stream is released even when reading fails.
					iStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void saveToFile() {
		OutputStream oStream = null;
		try {
			File iFile = new File(getFilePath());
			// Missing parent directories are created before the first write so that
			// FileOutputStream can create the file.
			if (!iFile.exists()) {
				iFile.getParentFile().mkdirs();
			}
			oStream = new FileOutputStream(iFile);
			// store writes every entry, not only the one just changed, and replaces what the file
			// held.
			store(oStream, emptyComment);
		} catch (IOException e) {
		} finally {
			if (oStream != null) {
				try {
					oStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private String getFilePath() {
		return LicenseConfig.getInstance().resolvePath(LicenseConfig.iniFile);
	}

	/**
	 * Save the given Integer value into Properties.
	 * 
	 * @param val1
	 *            an Integer value to save.
	 */
	public boolean putInt(String key, int val1) {
		try {
			// Concatenation turns the number into decimal text, so 42 is stored as the scrambled
			// form of "42", which getInt parses back.
			put(key, scramble("" + val1));
			saveToFile();

			if (debug)
				DebugLog.log("NM", "putKeyIntoProperties() Success!!! Key = "
						+ key + " Int val = " + val1);
			// saveToFile handles its own IOException, so true shows that the put step succeeded
			// rather than that the disk write did.
			return true;
		} catch (Throwable th) {
			if (debug) {
				DebugLog.log("NM", "putKeyIntoProperties as Int fail!!!");
				th.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Save the given Long value into Properties.
	 * 
	 * @param val1
	 *            a Long value to save.
	 */
	public boolean putLong(String key, long val1) {
		try {
			put(key, scramble("" + val1));
			saveToFile();

			if (debug)
				DebugLog.log("NM", "putKeyIntoProperties() Success!!! Key = "
						+ key + " Long val = " + val1);
			return true;
		} catch (Throwable th) {
			if (debug) {
				DebugLog.log("NM", "putKeyIntoProperties as Long fail!!!");
				th.printStackTrace();
			}
		}

		return false;
	}

	public boolean putString(String key, String val1) {
		try {
			put(key, scramble(val1));
			saveToFile();
			if (debug)
				DebugLog.log("NM", "putKeyIntoProperties() Success!!! Key = "
						+ key + " String val = " + val1);
			return true;
		} catch (Throwable th) {
			if (debug) {
				DebugLog.log("NM", "putKeyIntoProperties as String fail!!!");
				th.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * A stored -1 looks the same as a missing key. Also, if unscramble returns null, parseInt
	 * throws, the catch handles it, and the result is -1.
	 */
	public int getInt(String key) {
		try {
			String val = null;
			val = getProperty(key);
			if (val == null)
				return -1;

			int result = Integer.parseInt(unscramble(val));

			if (debug)
				DebugLog.log("NM",
						"getIntValueFromProperties() Success!!! Key = " + key
								+ " int val = " + result);
			return result;
		} catch (Throwable t) {
			if (debug) {
				t.printStackTrace();
			}
			return -1;
		}
	}

	public long getLong(String key) {
		// A null key is rejected before any lookup and gives the same -1 as a missing key.
		if (key == null) {
			if (debug) {
				DebugLog.log("NM",
						"getLongValueFromProperties : key must not be NULL!!!");
			}
			return -1;
		}

		try {
			String val = null;
			val = getProperty(key);
			if (val == null)
				return -1;

			long result = Long.parseLong(unscramble(val));
			if (debug)
				DebugLog.log("NM", "getLongValueFromProperties() Success!!! Key = " + key + " long val = " + result);
			return result;
		} catch (Throwable t) {
			if (debug) {
				t.printStackTrace();
			}
			return -1;
		}
	}

	/**
	 * Returns null both for a missing key and for a value that cannot be decoded.
	 */
	public String getString(String key) {
		try {
			String val = null;
			val = getProperty(key);
			if (val == null)
				return null;

			String result = unscramble(val);
			if (debug)
				DebugLog.log("NM",
						"getStringValueFromProperties() Success!!! Key = "
								+ key + " String val = " + result);
			return result;
		} catch (Throwable t) {
			if (debug)
				t.printStackTrace();
			return null;
		}
	}

	/**
	 * Null in gives null out; an exception from the encoder also gives null, and it is logged only
	 * when debug is on.
	 */
	private String scramble(String data) {
		try {
			if (data == null)
				return null;

			return StringScrambler.encode(data);
		} catch (Exception e) {
			if (debug)
				DebugLog.log("NM", "scramble:" + e);
		}

		return null;
	}

	/**
	 * Same as scramble: null input, or a decode exception, gives null.
	 */
	private String unscramble(String data) {
		try {
			if (data == null)
				return null;

			return StringScrambler.decode(data);
		} catch (Exception e) {
			if (debug)
				DebugLog.log("NM", "unscramble:" + e);
		}

		return null;
	}

}
