/*
 * Decides whether a license string is acceptable for this installation. The string is parsed in
 * one serial format and then, if that is invalid, in a second format. Edition, version and
 * serial-match checks then run in order, and each runs only while the earlier ones passed. Product
 * codes and property names are fixed constants. System properties and the platform install type
 * supply the local values compared against the license fields.
 */
package com.tf.webtop.license.vendor;

import com.tf.serial.LicenseInfo;
import com.tf.serial.SerialParser;
import com.tf.webtop.PlatformProperties;

public class LicenseVerifier {

	private static final String PROPERTY_PRIMARY = "";
	private static final String PROPERTY_SECONDARY = "";

	private static final String PRODUCT_CODE_A = "";
	private static final String PRODUCT_CODE_B = "";
	private static final String PRODUCT_CODE_C = "";
	private static final String PRODUCT_CODE_D = "";
	private static final String PRODUCT_CODE_E = "";
	private static final String PRODUCT_CODE_F = "";
	private static final String PRODUCT_CODE_G = "";
	private static final String PRODUCT_CODE_H = "";
	private static final String PRODUCT_CODE_I = "";

	public static boolean isLicensed(String licStr) {
		return checkLicense(licStr);
	}

	private static boolean checkLicense(String licStr) {
		boolean licensed = true;

		LicenseInfo lic = SerialParser.parse(licStr);
		// A license the first parser marks invalid is given a second chance with parseV2; the
		// first result is discarded.
		licensed = lic.isValid();
		if (!licensed) {
			lic = SerialParser.parseV2(licStr);
			licensed = lic.isValid();
		}

		if (licensed) {
			licensed = checkEdition(lic);
		}
		if (licensed) {
			licensed = checkVersion(lic);
		}
		if (licensed) {
			licensed = checkSerialMatch(lic);
		}

		return licensed;
	}

	private static boolean checkVersion(LicenseInfo lic) {
		if (lic == null) {
			return false;
		}
		// Only major version 3 is accepted, so "3.0" and "3.5" pass while "4.0" and "2.9" fail.
		if (lic.getVersion().startsWith("3")) {
			return true;
		}
		return false;
	}

	private static boolean checkEdition(LicenseInfo lic) {
		if (lic == null) {
			return false;
		}

		// Install type 0 accepts any product type. Types 1 and 2 accept either of two codes, types
		// 3 and 4 accept one code each, and any other type rejects. Product types are upper-cased
		// before comparison.
		if (PlatformProperties.getInstance().getInstallType() == 0) {
			return true;
		} else if (PlatformProperties.getInstance().getInstallType() == 1
				|| PlatformProperties.getInstance().getInstallType() == 2) {
			if (lic.getProductType().toUpperCase().equals(PRODUCT_CODE_A)
					|| lic.getProductType().toUpperCase().equals(PRODUCT_CODE_B)) {
				return true;
			}
		} else if (PlatformProperties.getInstance().getInstallType() == 3) {
			if (lic.getProductType().toUpperCase().equals(PRODUCT_CODE_C)) {
				return true;
			}
		} else if (PlatformProperties.getInstance().getInstallType() == 4) {
			if (lic.getProductType().toUpperCase().equals(PRODUCT_CODE_D)) {
				return true;
			}
		}
		return false;
	}

	private static boolean checkSerialMatch(LicenseInfo lic) {
		if (lic == null) {
			return false;
		}
		// The license name selects the rule, and the vendor field is taken as the receiver that
		// must match a host.
		String key = lic.getName();
		String rec = lic.getVendor();

		if (key.equals(PRODUCT_CODE_E)) {
			if (!isNotSpecialHost(readPropertySecondary())) {
				if (containsKeyword(rec)) {
					return true;
				}
				return false;
			}
			return false;
		} else if (key.equals(readPropertyPrimary())) {
			if (checkHostName(rec)) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	private static boolean containsKeyword(String receiver) {
		return "".indexOf(receiver) > -1;
	}

	private static boolean checkHostName(String receiver) {
		// When the configured host begins with '9', any receiver that also begins with '9' passes.
		// Otherwise the receiver must equal the configured host exactly.
		if (!isNotSpecialHost(readPropertySecondary())) {
			if (!isNotSpecialHost(receiver)) {
				return true;
			}
			return false;
		} else {
			if (receiver.equals(readPropertySecondary())) {
				return true;
			}
			return false;
		}
	}

	private static boolean isNotSpecialHost(String host) {
		// Any host string beginning with '9' counts as special; a null host throws.
		if (host.startsWith("9")) {
			return false;
		}
		return true;
	}

	private static String readPropertyPrimary() {
		// With the property unset, the property name itself is returned as the value.
		return System.getProperty(PROPERTY_PRIMARY, PROPERTY_PRIMARY);
	}

	private static String readPropertySecondary() {
		return System.getProperty(PROPERTY_SECONDARY, PROPERTY_SECONDARY);
	}

	public static boolean checkProductName(String licStr) {
		// Unlike isLicensed, this uses only the first parser and compares the license type, not
		// the product type.
		LicenseInfo lic = SerialParser.parse(licStr);
		if (lic != null && lic.isValid()) {
			String productName = lic.getType().toUpperCase();
			if (productName.equals(PRODUCT_CODE_G)) {
				return true;
			}
		}
		return false;
	}
}
