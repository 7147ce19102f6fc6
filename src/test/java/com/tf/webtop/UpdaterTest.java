package com.tf.webtop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Job 10: the Updater started by its own main as the README says, against the server stand-in;
 * the Launcher's check before the program starts.
 */
public class UpdaterTest {

    /** The updater in its own JVM with AwtUser taking OfficeUser's commands. */
    static class UpdaterProcess {
        final Process process;
        final Writer commands;
        final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<String>();

        UpdaterProcess(File home, String updateUrl) throws Exception {
            File root = RunningOffice.ROOT;
            process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                    new File(root, "target/classes") + File.pathSeparator + new File(root, "target/test-classes"),
                    "-Dtfo.home=" + home, "-Dtfo.sysfolder=.thinkfree_3.0", "-Dtfo.updater.url=" + updateUrl,
                    "-Djavax.accessibility.assistive_technologies=com.tf.webtop.AwtUser",
                    "com.tf.webtop.launcher.Updater").redirectErrorStream(true).start();
            commands = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
            Thread reader = new Thread() {
                public void run() {
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                        String line;
                        while ((line = in.readLine()) != null) {
                            if (line.startsWith("@@ ")) {
                                replies.add(line.substring(3));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            };
            reader.setDaemon(true);
            reader.start();
        }

        /** Sends a command; with an expected text, repeats it until the answer contains that. */
        String send(String command, String expected) throws Exception {
            String reply = null;
            for (int i = 0; i < 100; i++) {
                commands.write(command + "\n");
                commands.flush();
                reply = replies.poll(20, TimeUnit.SECONDS);
                if (reply == null || reply.indexOf(expected) > -1) {
                    break;
                }
                Thread.sleep(200);
            }
            return reply;
        }

        /** The last command, which ends the updater: its answer may not come. */
        int endWith(String command) throws Exception {
            commands.write(command + "\n");
            commands.flush();
            if (!process.waitFor(30, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new IllegalStateException("the updater did not end");
            }
            return process.exitValue();
        }
    }

    @Test
    public void installsTheNewerFilesThenIsCurrentThenFailsWithoutServer() throws Exception {
        File home = RunningOffice.newHome("updater");
        File pkg = new File(home, ".thinkfree_3.0/package");
        pkg.mkdirs();
        Files.write(new File(pkg, "write.jar").toPath(), "old".getBytes());
        Files.write(new File(pkg, "update.properties_linux").toPath(),
                ".thinkfree_3.0/package/write.jar=3,1\n".getBytes());
        UpdateServer server = new UpdateServer(RunningOffice.newHome("updater-server"));
        byte[] jar = "the write.jar of revision 2".getBytes();
        server.publish(".thinkfree_3.0/package/write.jar_linux", jar, 2);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("help/index.txt"));
        out.write("help".getBytes());
        out.close();
        server.publish(".thinkfree_3.0/package/help.package_linux", zip.toByteArray(), 1);
        try {
            UpdaterProcess updater = new UpdaterProcess(home, server.url() + "/update");
            assertEquals("yes", updater.send("find Start", "yes"));
            assertEquals("[Thinkfree Office Automatic Update]", updater.send("windows", "Update"));
            assertEquals("ok", updater.send("click Start", ""));
            assertEquals("yes", updater.send("find The update has completed", "yes"));
            assertEquals(0, updater.endWith("click OK"));

            assertArrayEquals(jar, Files.readAllBytes(new File(pkg, "write.jar").toPath()));
            assertTrue(new File(pkg, "help/index.txt").exists());
            assertFalse(new File(pkg, "help.package").exists());
            Properties manifest = new Properties();
            FileInputStream in = new FileInputStream(new File(pkg, "update.properties_linux"));
            manifest.load(in);
            in.close();
            assertEquals(jar.length + ",2", manifest.getProperty(".thinkfree_3.0/package/write.jar"));
            assertEquals(zip.size() + ",1", manifest.getProperty(".thinkfree_3.0/package/help.package"));

            updater = new UpdaterProcess(home, server.url() + "/update");
            updater.send("find Start", "yes");
            updater.send("later click Start", "");
            assertEquals("yes", updater.send("find You already have the latest version", "yes"));
            updater.send("click OK", "");
            server.stop();
            updater.send("later click Start", "");
            assertEquals("yes", updater.send("find The update failed", "yes"));
            updater.send("click OK", "");
            assertEquals(0, updater.endWith("click Exit"));
        } finally {
            server.stop();
        }
    }

    /** The Launcher's Updater and dialogs driven by AwtUser; ThinkfreeOffice is the program. */
    static final String LAUNCHER_USER = " -Djavax.accessibility.assistive_technologies=com.tf.webtop.AwtUser"
            + " -Dtfo.main.class=com.tf.webtop.ThinkfreeOffice";

    @Test
    public void startupFlagOlderThanADayAsksBeforeTheProgramStarts() throws Exception {
        File home = RunningOffice.newHome("launcher-update");
        File flag = new File(home, ".update/.startup");
        flag.mkdirs();
        flag.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        UpdateServer server = new UpdateServer(RunningOffice.newHome("launcher-update-server"));
        server.publish(".thinkfree_3.0/package/write.jar_linux", "new".getBytes(), 2);
        Map<String, String> env = new HashMap<String, String>();
        env.put("TFO_UPDATER_URL", server.url() + "/update");
        RunningOffice office = new RunningOffice(home, env, LAUNCHER_USER, "OFFLINE", "Office", "Run");
        try {
            assertEquals("yes", office.await("find Update now?", "yes"));
            assertEquals("ok", office.send("click OK"));
            assertEquals("yes", office.await("find Start", "yes"));
            assertEquals("none", office.send("find days"));
            assertTrue(flag.lastModified() > System.currentTimeMillis() - 60000);
        } finally {
            office.kill();
            server.stop();
        }
    }

    @Test
    public void updateArgumentShowsTheUpdaterInsteadOfTheProgram() throws Exception {
        RunningOffice office = new RunningOffice(RunningOffice.newHome("launcher-u"), LAUNCHER_USER, "OFFLINE", "U", "Run");
        try {
            assertEquals("yes", office.await("find Start", "yes"));
            assertEquals("none", office.send("find Update now?"));
            assertEquals("none", office.send("find days"));
        } finally {
            office.kill();
        }
    }
}
