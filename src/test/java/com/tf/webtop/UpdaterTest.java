package com.tf.webtop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * The Updater started by its own main as the README says, against the server stand-in;
 * the Launcher's check before the program starts.
 */
public class UpdaterTest {

    /** The updater started by its own main, with AwtUser taking OfficeUser's commands. */
    static RunningOffice updater(File home, String updateUrl) throws Exception {
        // Starts the Updater's own main from the build's class folders. AWT loads the assistive
        // technology class into that JVM, which is how AwtUser takes the commands.
        File root = RunningOffice.ROOT;
        return new RunningOffice(home, new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", new File(root, "target/classes") + File.pathSeparator + new File(root, "target/test-classes"),
                "-Dtfo.home=" + home, "-Dtfo.sysfolder=.thinkfree_3.0", "-Dtfo.updater.url=" + updateUrl,
                "-Djavax.accessibility.assistive_technologies=com.tf.webtop.AwtUser", "com.tf.webtop.launcher.Updater"));
    }

    @Test
    public void installsTheNewerFilesThenIsCurrentThenFailsWithoutServer() throws Exception {
        File home = RunningOffice.newHome("updater");
        File pkg = new File(home, ".thinkfree_3.0/package");
        pkg.mkdirs();
        // The installed write.jar: 3 bytes at revision 1, matching the local manifest line "3,1".
        Files.write(new File(pkg, "write.jar").toPath(), "old".getBytes());
        // Local keys carry no _linux, while the server's do; after the install the local key stays
        // without it.
        Files.write(new File(pkg, "update.properties_linux").toPath(),
                ".thinkfree_3.0/package/write.jar=3,1\n".getBytes());
        UpdateServer server = new UpdateServer(RunningOffice.newHome("updater-server"));
        byte[] jar = "the write.jar of revision 2".getBytes();
        server.publish(".thinkfree_3.0/package/write.jar_linux", jar, 2);
        // A package is a zip: installing it unpacks it into the package folder and leaves no
        // .package file.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("help/index.txt"));
        out.write("help".getBytes());
        out.close();
        server.publish(".thinkfree_3.0/package/help.package_linux", zip.toByteArray(), 1);
        try {
            RunningOffice updater = updater(home, server.url() + "/update");
            updater.await("find Start", "yes");
            assertEquals("[Thinkfree Office Automatic Update]", updater.await("windows", "Update"));
            assertEquals("ok", updater.send("click Start"));
            updater.await("find The update has completed", "yes");
            // The updater exits on OK, so waitFor checks the outcome.
            updater.tell("click OK");
            assertEquals(0, updater.waitFor());

            assertArrayEquals(jar, Files.readAllBytes(new File(pkg, "write.jar").toPath()));
            assertTrue(new File(pkg, "help/index.txt").exists());
            assertFalse(new File(pkg, "help.package").exists());
            Properties manifest = new Properties();
            FileInputStream in = new FileInputStream(new File(pkg, "update.properties_linux"));
            manifest.load(in);
            in.close();
            // LENGTH,REVISION of what was installed; the 27 bytes of the jar give "27,2".
            assertEquals(jar.length + ",2", manifest.getProperty(".thinkfree_3.0/package/write.jar"));
            assertEquals(zip.size() + ",1", manifest.getProperty(".thinkfree_3.0/package/help.package"));

            updater = updater(home, server.url() + "/update");
            updater.await("find Start", "yes");
            updater.send("later click Start");
            updater.await("find You already have the latest version", "yes");
            updater.send("click OK");
            // With the server gone, the next Start cannot reach it and must report a failure.
            server.stop();
            updater.send("later click Start");
            updater.await("find The update failed", "yes");
            updater.send("click OK");
            // The updater exits on Exit.
            updater.tell("click Exit");
            assertEquals(0, updater.waitFor());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPackageThatDoesNotUnzipFailsTheUpdateAndWritesNoManifest() throws Exception {
        File home = RunningOffice.newHome("updater-bad-package");
        UpdateServer server = new UpdateServer(RunningOffice.newHome("updater-bad-package-server"));
        server.publish(".thinkfree_3.0/package/help.package_linux", "not a zip".getBytes(), 1);
        try {
            RunningOffice updater = updater(home, server.url() + "/update");
            updater.await("find Start", "yes");
            assertEquals("ok", updater.send("click Start"));
            updater.await("find The update failed", "yes");
            updater.send("click OK");
            // Closing the window must end the updater as Exit does.
            updater.tell("close Thinkfree Office Automatic Update");
            assertEquals(0, updater.waitFor());
        } finally {
            server.stop();
        }
        // A failed update leaves no local manifest, so it is offered again.
        assertFalse(new File(home, ".thinkfree_3.0/package/update.properties_linux").exists());
    }

    /** The Launcher's Updater and dialogs driven by AwtUser; ThinkfreeOffice is the program. */
    static final String LAUNCHER_USER = " -Djavax.accessibility.assistive_technologies=com.tf.webtop.AwtUser"
            + " -Dtfo.main.class=com.tf.webtop.ThinkfreeOffice";

    @Test
    public void startupFlagOlderThanADayAsksBeforeTheProgramStarts() throws Exception {
        File home = RunningOffice.newHome("launcher-update");
        File flag = new File(home, ".update/.startup");
        flag.mkdirs();
        // Two days back: 2 * 24 * 3600 * 1000 = 172,800,000 ms, older than the one day that
        // triggers the question.
        flag.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        UpdateServer server = new UpdateServer(RunningOffice.newHome("launcher-update-server"));
        server.publish(".thinkfree_3.0/package/write.jar_linux", "new".getBytes(), 2);
        Map<String, String> env = new HashMap<String, String>();
        // Here the Launcher gets the update URL from the environment.
        env.put("TFO_UPDATER_URL", server.url() + "/update");
        RunningOffice office = new RunningOffice(home, env, LAUNCHER_USER, "OFFLINE", "Office", "Run");
        try {
            office.await("find Update now?", "yes");
            assertEquals("ok", office.send("click OK"));
            office.await("find Start", "yes");
            // No trial dialog: after OK the updater shows instead of the program.
            assertEquals("none", office.send("find days"));
            // The check resets the flag's time, so the next day's count starts now.
            assertTrue(flag.lastModified() > System.currentTimeMillis() - 60000);
        } finally {
            office.kill();
            server.stop();
        }
    }

    @Test
    public void updateArgumentShowsTheUpdaterInsteadOfTheProgram() throws Exception {
        // The mode "U" runs the updater instead of the program.
        RunningOffice office = new RunningOffice(RunningOffice.newHome("launcher-u"), LAUNCHER_USER, "OFFLINE", "U", "Run");
        try {
            office.await("find Start", "yes");
            assertEquals("none", office.send("find Update now?"));
            assertEquals("none", office.send("find days"));
        } finally {
            office.kill();
        }
    }
}
