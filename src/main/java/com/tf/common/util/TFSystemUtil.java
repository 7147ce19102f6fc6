package com.tf.common.util;

import java.io.IOException;
import java.util.Locale;

/**
 * Opens URLs and documents with the programs of the platform, by the same rule as
 * PlatformProperties.showDocument2: Windows url.dll, Mac "open", elsewhere netscape.
 */
public class TFSystemUtil {

    private TFSystemUtil() {
    }

    public static void openUrl(String url) throws IOException {
        String osName = System.getProperty("os.name").toLowerCase(Locale.US);
        if (osName.indexOf("windows") > -1) {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
        } else if (osName.indexOf("mac os") > -1) {
            Runtime.getRuntime().exec(new String[] { "open", url });
        } else {
            Runtime.getRuntime().exec(new String[] { "netscape", url });
        }
    }

    public static void openBrowser(String url) throws IOException {
        openUrl(url);
    }
}
