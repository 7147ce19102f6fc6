package com.tf.common.util;

import com.tf.webtop.launcher.UrlOpener;

import java.io.IOException;

/**
 * Opens URLs and documents with the programs of the platform, by the same rule as
 * PlatformProperties.showDocument (the launcher's UrlOpener).
 */
public class TFSystemUtil {

    private TFSystemUtil() {
    }

    public static void openUrl(String url) throws IOException {
        // An IOException from starting the process reaches the caller.
        UrlOpener.open(url);
    }

    public static void openBrowser(String url) throws IOException {
        // Same as openUrl.
        openUrl(url);
    }
}
