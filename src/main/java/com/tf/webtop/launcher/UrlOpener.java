package com.tf.webtop.launcher;

import java.io.IOException;

/**
 * Opens a URL in the browser of the platform, by the same rule as
 * PlatformProperties.showDocument; uses the JDK only.
 */
public class UrlOpener {

    private UrlOpener() {
    }

    /**
     * On Windows the url may already be quoted: it goes into one command line.
     */
    public static void open(String url) throws IOException {
        if (Platform.isWindows()) {
            // Exit status and output are not read; open returns once the process has started.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
        } else if (Platform.isMac()) {
            // The URL is passed as its own argument, so it is not split on blanks.
            Runtime.getRuntime().exec(new String[] { "open", url });
        } else {
            // Every platform other than Windows and Mac uses netscape; exec throws IOException if
            // it cannot be started.
            Runtime.getRuntime().exec(new String[] { "netscape", url });
        }
    }
}
