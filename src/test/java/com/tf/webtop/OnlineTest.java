/*
 * Starts the program in online mode with server.info in the install folder naming a server URL. It
 * checks what happens when that server answers and when it does not. A local UpdateServer plays
 * the reachable server: its view page must reach the browser log with the application and, for
 * Edit, the URL-encoded file path. For the unreachable case the test changes the user preferences
 * that hold the offline session, then restores their earlier values.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * `<start> Online <App> Run [file]` with server.info naming the online server.
 */
public class OnlineTest {
    @BeforeClass
    public static void tray() throws Exception {
        RunningOffice.ensureTray();
    }

    static File homeFor(String name, String serverUrl) throws IOException {
        File home = RunningOffice.newHome(name);
        // One line holding the URL, written in the platform's default charset.
        Files.write(new File(home, "server.info").toPath(), (serverUrl + "\n").getBytes());
        return home;
    }

    /** Whether the browser stand-in got the url within a few seconds. */
    static boolean browserGot(File home, String url) throws Exception {
        File log = new File(home, "browser.log");
        // Polls up to 25 times at 200 ms, about five seconds, and matches whole lines only.
        for (int i = 0; i < 25; i++) {
            if (log.exists() && Files.readAllLines(log.toPath()).contains(url)) {
                return true;
            }
            Thread.sleep(200);
        }
        return false;
    }

    @Test
    public void reachableServerOpensTheViewerInTheBrowser() throws Exception {
        UpdateServer server = new UpdateServer(RunningOffice.newHome("online-server"));
        try {
            File home = homeFor("online", server.url());
            // Exit code 0 plus the page in the browser log shows the start handed off to the
            // browser and ended.
            assertEquals(0, RunningOffice.start(home, "Online", "Write", "Run").waitFor());
            assertTrue(browserGot(home, server.url() + "/view.jsp?app=WRITE_EDITOR"));

            String doc = new File(home, "a b.doc").getPath();
            assertEquals(0, RunningOffice.start(home, "Online", "Write", "Edit", doc).waitFor());
            // URLEncoder encodes the path, so the space in "a b.doc" becomes "+".
            assertTrue(browserGot(home, server.url() + "/view.jsp?open=file:///" + URLEncoder.encode(doc, "UTF-8")
                    + "&app=WRITE_EDITOR"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServerStartsLocallyOnlyWithAValidOfflineSession() throws Exception {
        // A port that was just found free, so the connection should be refused at once.
        String url = "http://127.0.0.1:" + RunningOffice.freePort();
        File home = homeFor("offline", url);
        Preferences prefs = Preferences.userRoot();
        // The earlier values are kept so the finally block can put them back, or remove the keys
        // if they were absent.
        String env = prefs.get("se.offline.env", null);
        String data = prefs.get("se.offline.data", null);
        RunningOffice office = null;
        try {
            prefs.remove("se.offline.env");
            prefs.flush();
            // With no offline session the start must still end, with exit code 0.
            assertEquals(0, RunningOffice.start(home, "Online", "Write", "Run").waitFor());

            long expiry = System.currentTimeMillis() + 3600000L;
            prefs.put("se.offline.env", "" + expiry);
            // The data value is derived from the expiry as shown; for example, an expiry of
            // 1000000 gives 0 + 976 = 976.
            prefs.put("se.offline.data", "" + (expiry % 1000 + (expiry >>> 10)));
            prefs.flush();
            office = RunningOffice.start(home, "Online", "Write", "Run");
            // The access-control property must list both file/exit and help/check for updates with
            // ":2", showing the program started locally; no browser log may appear.
            assertTrue(office.await("property tfo.common.acl", "file/exit:2").indexOf("help/check for updates:2") > -1);
            assertFalse(new File(home, "browser.log").exists());
        } finally {
            if (office != null) {
                // The program is killed before the preferences are restored.
                office.kill();
            }
            restore(prefs, "se.offline.env", env);
            restore(prefs, "se.offline.data", data);
            prefs.flush();
        }
    }

    /**
     * A null value means the key was absent, so it is removed; Preferences.put does not accept
     * null.
     */
    static void restore(Preferences prefs, String key, String value) {
        if (value == null) {
            prefs.remove(key);
        } else {
            prefs.put(key, value);
        }
    }
}
