/*
 * Runs the office as a separate process against a local folder server to check remote package
 * loading. The first start must fetch write.jar over http into the package folder. The second
 * start must reuse that jar without any new request. The server's log file serves as the record of
 * requests, and the jar's modification time shows whether it was rewritten. A second test points
 * CodeBase at a port where nothing listens and expects the "could not be opened" message.
 */
package com.tf.webtop.pkg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.tf.webtop.RunningOffice;

/**
 * With an http CodeBase an application's package is downloaded into the package folder,
 * its state recorded, and loaded from there at the next start without a download.
 */
public class RemotePackagesTest {

    @BeforeClass
    public static void tray() throws Exception {
        // Done once per class, before either test starts an office.
        RunningOffice.ensureTray();
    }

    @Test
    public void packageIsDownloadedOnceThenLoadedFromThePackageFolder() throws Exception {
        File home = RunningOffice.newHome("remote");
        File served = new File(home, "served");
        served.mkdirs();
        int port = RunningOffice.freePort();
        // The server runs from its source file in its own JVM, and all its output goes to
        // server.log, which the test later reads as the request log.
        Process server = new ProcessBuilder("java", "stubs/server/FolderServer.java", "" + port, served.getPath())
                .redirectErrorStream(true).redirectOutput(new File(home, "server.log")).start();
        try {
            // Polls up to 100 times, 200 ms apart, so it waits about 20 seconds at most for the
            // server to accept connections.
            for (int i = 0; i < 100 && !isListening(port); i++) {
                Thread.sleep(200);
            }
            Map<String, String> env = new HashMap<String, String>();
            env.put("TFO_PACKAGES", served.getPath());
            String codeBase = "-DCodeBase=http://127.0.0.1:" + port + "/";
            File packageFolder = new File(home, ".thinkfree_3.0/package");

            RunningOffice office = new RunningOffice(home, env, codeBase, "OFFLINE", "Write", "Run");
            office.await("click btn_later", "ok");
            office.await("windows", "Untitled - Write");
            File jar = new File(packageFolder, "write.jar");
            // A byte-for-byte match shows the jar in the package folder is exactly the served
            // file.
            assertArrayEquals(Files.readAllBytes(new File(served, "write.jar").toPath()), Files.readAllBytes(jar.toPath()));
            office.tell("tray Exit");
            assertEquals(0, office.waitFor());
            String requests = log(home);
            // The log is passed as the assertion message, so a failure shows every request the
            // server saw.
            assertTrue(requests, requests.contains("get /write.jar"));

            // Kept so the second start can be shown not to have rewritten the jar.
            long downloaded = jar.lastModified();
            office = new RunningOffice(home, env, codeBase, "OFFLINE", "Write", "Run");
            office.await("click btn_later", "ok");
            office.await("windows", "Untitled - Write");
            office.tell("tray Exit");
            assertEquals(0, office.waitFor());
            // An identical log means the second start sent no request at all to the server.
            assertEquals(requests, log(home));
            assertEquals(downloaded, jar.lastModified());
        } finally {
            server.destroy();
        }
    }

    @Test
    public void aPackageThatCannotBeDownloadedShowsThatTheApplicationCouldNotBeOpened() throws Exception {
        File home = RunningOffice.newHome("remote-unreachable");
        // No server is started on this port, so every request to the CodeBase fails to connect.
        int port = RunningOffice.freePort();
        Map<String, String> env = new HashMap<String, String>();
        env.put("TFO_PACKAGES", new File(home, "served").getPath());
        RunningOffice office = new RunningOffice(home, env, "-DCodeBase=http://127.0.0.1:" + port + "/", "OFFLINE",
                "Write", "Run");
        office.await("click btn_later", "ok");
        office.await("find The application could not be opened.", "yes");
        office.tell("tray Exit");
        assertEquals(0, office.waitFor());
    }

    /** The requests the server has logged. */
    private static String log(File home) throws Exception {
        // The server flushes after each log line, so the file already holds every request once the
        // office has exited.
        return new String(Files.readAllBytes(new File(home, "server.log").toPath()), "UTF-8");
    }

    private static boolean isListening(int port) {
        try {
            // Any failure to connect, refused or otherwise, counts as not listening yet.
            new Socket("127.0.0.1", port).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
