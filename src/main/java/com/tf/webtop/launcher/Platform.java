/*
 * Classifies the host once, in a static initializer, from the lowercased os.name property into a
 * type and a variant that the is* queries compare against. Linux distribution checks search one
 * cached string built from the first lines of several /etc release files, read on first use. It
 * also reads the tfo.install.type property, looks for a running startkde process by running a
 * temporary shell script and caches the answer, and merges a multi-click time into the X resource
 * database via xrdb.
 */
package com.tf.webtop.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Locale;

/**
 * Operating system and Linux distribution checks.
 */
public class Platform {

	// Platform ------------------------------------------------------------

	public static final int OS_WINDOWS = 0x01;
	public static final int OS_MAC = 0x02;
	public static final int OS_LINUX = 0x03;
	public static final int OS_OTHER = 0x09;
	public static final int OS_NONE = 0x00;

	// Platform version ----------------------------------------------------

	public static final int VARIANT_NONE = 0x0000;

	/**
	 * Variant codes are only compared for equality with osVariant, not combined as bit flags.
	 */
	public static final int WIN_NT = 0x0100;

	public static final int WIN_XP = 0x0110;

	public static final int WIN_98_ME = 0x0200;

	public static final int FLAG_768 = 0x0300;

	public static final int MAC_PPC = 0x100000;

	public static final int MAC_OSX = 0x300000;

	public static final int FLAG_262144 = 0x040000;

	/*
	 * -------------------------------------------------------------------------
	 * Platform static members.
	 * -------------------------------------------------------------------------
	 */

	private static String osName = null;
	/**
	 * osType stays OS_NONE when os.name contains none of windows, mac os or linux; OS_OTHER is
	 * never assigned. Linux keeps VARIANT_NONE.
	 */
	private static int osType = 0;
	private static int osVariant = 0;

	static {
		osName = System.getProperty("os.name");
		// Locale.US keeps the lowercasing independent of the default locale, so the substring
		// tests match on every host.
		osName = osName.toLowerCase(Locale.US);

		if (osName.indexOf("windows") > -1) {
			osType = OS_WINDOWS;
			// The tests run in order and the first match wins: "windows 98" gives WIN_98_ME,
			// "windows 2000" gives WIN_NT, "windows xp" gives WIN_XP, and "windows 7" falls
			// through to VARIANT_NONE.
			if ((osName.indexOf("95") > -1) || (osName.indexOf("98") > -1)
					|| (osName.indexOf("me") > -1)) {
				osVariant = WIN_98_ME;
			} else if ((osName.indexOf("nt") > -1)
					|| (osName.indexOf("2000") > -1)) {
				osVariant = WIN_NT;
			} else if (osName.indexOf("xp") > -1) {
				osVariant = WIN_XP;
			} else {
				osVariant = VARIANT_NONE;
			}
		} else if (osName.indexOf("mac os") > -1) {
			osType = OS_MAC;
			// "mac os x" contains an x and becomes MAC_OSX; other mac os names become MAC_PPC.
			if (osName.indexOf("x") > -1) {
				osVariant = MAC_OSX;
			} else {
				osVariant = MAC_PPC;
			}
		} else if (osName.indexOf("linux") > -1) {
			osType = OS_LINUX;
		}
	}

	// Methods

	public static boolean isWindows() {

		return getOsType() == OS_WINDOWS;
	}

	public static boolean isWindowsMe() {

		return getOsType() == OS_WINDOWS && osVariant == WIN_98_ME;
	}

	public static boolean isWindowsNT() {

		// True for both the NT and the XP variant.
		if (getOsType() == OS_WINDOWS
				&& (osVariant == WIN_NT || osVariant == WIN_XP))
			return true;
		return false;
	}

	public static boolean isWindowsXP() {

		return getOsType() == OS_WINDOWS && osVariant == WIN_XP;
	}

	public static boolean isMac() {

		return getOsType() == OS_MAC;
	}

	public static boolean isMacPPC() {

		return getOsType() == OS_MAC && osVariant == MAC_PPC;
	}

	public static boolean isMacOSX() {

		return getOsType() == OS_MAC && osVariant == MAC_OSX;
	}

	public static boolean isLinux() {

		if (getOsType() == OS_LINUX) {
			return true;
		}
		return false;
	}

	public static int getOsType() {

		return osType;
	}

	// Platform utils ------------------------------------------------------

	static boolean distroRead = false;
	/**
	 * Cache shared by every distribution check; distroRead marks that the files were already read.
	 */
	static String distroInfo = null;

	public static boolean isRedHat() {

		if (!isLinux())
			return false;
		// Fills distroInfo before it is searched; after this it is never null, because the
		// buffer's toString is always a string.
		getDistroInfo();
		return (distroInfo.indexOf("Red Hat") > -1)
				|| (distroInfo.indexOf("Red Flag") > -1);
	}

	public static boolean isRedHat6() {

		if (!isLinux())
			return false;
		getDistroInfo();
		// Vendor name and release text may match anywhere in the combined string, even in lines
		// from different release files.
		if (distroInfo.indexOf("Red Hat") > -1) {
			if (distroInfo.indexOf("release 6.") > -1) {
				return true;
			}
		}
		if (distroInfo.indexOf("Red Flag") > -1) {
			if (distroInfo.indexOf("release 6.") > -1) {
				return true;
			}
		}
		return false;
	}

	public static boolean isRedHat72() {

		if (!isLinux())
			return false;
		getDistroInfo();
		if (distroInfo.indexOf("Red Hat") > -1) {
			if (distroInfo.indexOf("release 7.2") > -1) {
				return true;
			}
		}
		if (distroInfo.indexOf("Red Flag") > -1) {
			if (distroInfo.indexOf("release 7.2") > -1) {
				return true;
			}
		}
		return false;
	}

	public static boolean isRedHat73() {

		if (!isLinux())
			return false;
		getDistroInfo();
		if (distroInfo.indexOf("Red Hat") > -1) {
			if (distroInfo.indexOf("release 7.3") > -1) {
				return true;
			}
		}
		if (distroInfo.indexOf("Red Flag") > -1) {
			if (distroInfo.indexOf("release 7.3") > -1) {
				return true;
			}
		}
		return false;
	}

	public static boolean isRedHat74() {

		if (!isLinux())
			return false;
		getDistroInfo();
		if (distroInfo.indexOf("Red Hat") > -1) {
			if (distroInfo.indexOf("release 7.4") > -1) {
				return true;
			}
		}
		if (distroInfo.indexOf("Red Flag") > -1) {
			if (distroInfo.indexOf("release 7.4") > -1) {
				return true;
			}
		}
		return false;
	}

	public static boolean isLinspire() {

		if (!isLinux())
			return false;
		getDistroInfo();
		if (distroInfo.indexOf("Linspire") > -1) {
			return true;
		}
		return false;
	}

	public static boolean isVineLinux() {

		if (!isLinux())
			return false;
		getDistroInfo();
		if (distroInfo.indexOf("Vine Linux") > -1) {
			return true;
		}
		return false;
	}
	
	public static boolean isHancomLinux() {

		if (!isLinux())
			return false;
		getDistroInfo();
		if (distroInfo.indexOf("Hancom Linux") > -1) {
			return true;
		}
		if (distroInfo.indexOf("Haansoft Linux") > -1) {
			return true;
		}
		return false;
	}

	public static boolean isInstallTypeTwo() {

		return getInstallType() == 2;
	}

	/**
	 * Reads the first lines of the known distribution release files once and
	 * caches them.
	 */
	public static String getDistroInfo() {

		if (distroRead)
			return distroInfo;

		String sepa = File.separator;
		StringBuffer strBuf = new StringBuffer();
		String etcpath = new StringBuffer().append(sepa).append("etc").append(
				sepa).toString();
		String redhat_release = new String(etcpath + "redhat-release");
		String vine_release = new String(etcpath + "vine-release");
		String redflag_release = new String(etcpath + "redflag-release");
		String hancom_release = new String(etcpath + "Hancom-release");
	    String haansoft_release = new String(etcpath + "Haansoft-release");
		String booyo_release = new String(etcpath + "booyo-release");
		String linspire_version = new String(etcpath + "linspire-version");

		// Reading First Line of Each Distro File ...
		strBuf.append(readFirstLine(redhat_release));
		strBuf.append(readFirstLine(vine_release));
		strBuf.append(readFirstLine(redflag_release));
		strBuf.append(readFirstLine(hancom_release));
		strBuf.append(readFirstLine(haansoft_release));
		strBuf.append(readFirstLine(booyo_release));
		strBuf.append(readFirstLine(linspire_version));
		distroInfo = strBuf.toString();
		// Set only after every file is read, so later calls return the cached string without file
		// access.
		distroRead = true;
		return distroInfo;
	}

	/**
	 * Determines the type of installation.
	 * 
	 * @return an integer which holds the install type.
	 */
	public static int getInstallType() {

		try {
			// Absent property gives -1; "2" gives 2; text such as "abc" throws
			// NumberFormatException, which is caught and gives -1.
			String installType = System.getProperty("tfo.install.type");
			if (installType == null) {
				return -1;
			}
			return (new Integer(installType)).intValue();

		} catch (Exception ex) {
			return -1;
		}
	}

	/**
	 * Returns the first line of the given file, or null if it cannot be read.
	 */
	static String readFirstLine(String filename) {

		File inFile = new File(filename);
		String firstLine = null;
		// Missing paths and directories give null without being opened; any read error also leaves
		// null.
		if (inFile.isFile()) {
			try {
				BufferedReader inReader = new BufferedReader(new FileReader(
						inFile));
				firstLine = inReader.readLine();
				inReader.close();
			} catch (Exception e) {
			}
		}
		return firstLine;
	}

	// //// KDE ////////////////////////////////
	private static int kdeState = -1;

	/**
	 * Returns true when no startkde process was found.
	 */
	public static boolean isNotKdeSession() {

		// kdeState is -1 until probed, then 1 when startkde was found and 0 otherwise, so the
		// probe runs at most once.
		if (kdeState == -1) {
			File tempFile = null;
			try {
				tempFile = File.createTempFile("tfo", ".tmp");
				PrintWriter printWriter = new PrintWriter(new FileWriter(
						tempFile));
				// Matching the full path /usr/bin/startkde later keeps the grep process's own
				// line, which shows only "grep startkde", from counting.
				printWriter.println("ps aux | grep startkde");
				printWriter.flush();
				printWriter.close();
				// execute
				String command = new StringBuffer().append("sh ").append(
						tempFile.getAbsolutePath()).toString();
				Process proc = Runtime.getRuntime().exec(command);

				// The script must finish first; output is read only if bytes are already available
				// once it has exited.
				proc.waitFor();
				InputStream is = proc.getInputStream();
				String msg = null;
				if (is != null && is.available() > 0) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					while ((msg = reader.readLine()) != null) {
						if (msg.lastIndexOf("/usr/bin/startkde") > 0) {
							kdeState = 1;
							break;
						}
					}
				}
			} catch (java.io.IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				if (tempFile != null) {
					tempFile.delete();
				}
			}
			// No match or any caught error leaves -1, turned into 0 here, so the method then
			// reports no KDE session and does not probe again.
			if (kdeState == -1) {
				kdeState = 0;
			}
		}
		return (kdeState == 0);
	}

	/**
	 * Default multi-click time.
	 */
	private static final Integer defaultMultiClickTime = new Integer(600);

	/**
	 * Applies the multi-click time from the tfo.multiclicktime property, or
	 * the default one when it is missing or negative.
	 */
	public static final void applyMultiClickSetting() {

		// getInteger yields null when the property is absent or not an integer; "400" applies 400,
		// while "-5" or a missing value applies 600.
		Integer multiClickTime = Integer.getInteger("tfo.multiclicktime");
		if (multiClickTime == null || multiClickTime.intValue() < 0) {
			multiClickTime = defaultMultiClickTime;
		}
		applyMultiClickTime(multiClickTime.intValue());
	}

	/**
	 * Merges the given multi-click time into the X resource database with
	 * xrdb.
	 */
	public static void applyMultiClickTime(int multiClickValue) {

		try {
			File newDefaultFile = File.createTempFile("tfo", null);
			FileOutputStream output = new FileOutputStream(newDefaultFile);
			StringBuffer strBuf = new StringBuffer();
			// For 600 the file holds the X resource line "*multiClickTime: \t600" followed by a
			// blank line.
			strBuf.append("*multiClickTime: \t").append(multiClickValue)
					.append("\n\n");
			output.write(strBuf.toString().getBytes());
			output.flush();
			output.close();

			String command = "xrdb -merge " + newDefaultFile.getAbsolutePath();
			// Needs xrdb on the search path; failure to start it is an IOException, printed by the
			// outer catch.
			Process proc = Runtime.getRuntime().exec(command);
			try {
				proc.waitFor();
			} catch (InterruptedException ie) {
			}
			// Reached only when no IOException occurred; the temporary file lasts until the JVM
			// exits.
			newDefaultFile.deleteOnExit();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

} // end class Platform
