/*
 * Checks that cancelling the downloader while it fetches the last, here the only, published file
 * leaves the home untouched. A throwaway update server publishes one large file. The test points
 * Updater's static paths at a fresh home and plugs in a listener that cancels on the first
 * progress report. It then runs a full check-and-download cycle and verifies that the cancel was
 * reported and that neither the file nor the platform manifest appeared.
 */
package com.tf.webtop.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.tf.webtop.UpdateServer;

/**
 * A cancel while the last file downloads stops the update; nothing is installed
 * and the local manifest is not written, so the update is offered again.
 */
public class ManifestDownloaderTest {

    @Test
    public void cancelDuringTheLastFileInstallsNothing() throws Exception {
        // The millisecond suffix gives each run its own home, so files left by an earlier run
        // cannot satisfy or spoil the assertions.
        File home = new File(System.getProperty("user.dir"), "target/homes/cancel-" + System.currentTimeMillis());
        UpdateServer server = new UpdateServer(new File(home.getPath() + "-server"));
        // With a 4096-byte buffer, 100000 bytes take about 25 reads, so the first progress
        // callback comes well before the file ends.
        server.publish("big.bin_linux", new byte[100000], 2);
        Updater.homeDir = home.getPath();
        Updater.updateDirPath = home.getPath() + "/.update";
        Updater.updatePropertiesPath = ".thinkfree_3.0/package/update.properties";
        final ManifestDownloader downloader = new ManifestDownloader();
        final boolean[] cancelled = new boolean[1];
        downloader.setBufferSize(4096);
        downloader.setServerUrl(server.url() + "/update");
        downloader.setListener(new DownloadListener() {
            public void onDownloadProgress(String fileName, int delta) {
                // Cancelling on the first progress report makes the cancel land mid-download of
                // the only file.
                downloader.cancel();
            }

            public boolean onCancelled() {
                // The assignment both records the callback and yields true as the return value.
                return cancelled[0] = true;
            }

            public void onStart(int total) {
            }

            public void onComplete() {
            }

            public void onError(String msg) {
            }

            public void onDownloadStart(String fileName, int fileSize) {
            }

            public void onDownloadEnd(String fileName, int fileSize) {
            }

            public void onStatus(String status, String fileName) {
            }

            public void onInstalling(String fileName) {
            }
        });
        try {
            assertTrue(downloader.checkForUpdates());
            downloader.run();
        } finally {
            server.stop();
        }
        assertTrue(cancelled[0]);
        assertFalse(new File(home, "big.bin").exists());
        assertFalse(new File(home, ".thinkfree_3.0/package/update.properties_linux").exists());
    }
}
