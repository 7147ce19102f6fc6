package com.tf.webtop;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The program started as the README says (bin/tfo) in its own virtual machine, with OfficeUser
 * acting as the user. Each instance has its own install folder under target/; the browser
 * stand-in writes to browser.log there.
 */
public class RunningOffice {
    /**
     * The working folder; bin/tfo and target/ are resolved against it.
     */
    static final File ROOT = new File(System.getProperty("user.dir"));
    /**
     * One trayer for the whole test VM, shared by every test class.
     */
    private static Process tray;

    public final File home;
    private final Process process;
    private final Writer commands;
    private final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<String>();
    private final StringBuffer output = new StringBuffer();

    /** A new install folder for a test. */
    public static File newHome(String name) throws IOException {
        // Leftovers of an earlier run are removed, so each test starts from an empty folder. Tests
        // must use distinct names.
        File home = new File(ROOT, "target/homes/" + name);
        deleteTree(home);
        home.mkdirs();
        return home;
    }

    public static void deleteTree(File f) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        // Children go first because a folder must be empty to delete. Failed deletes are ignored.
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        f.delete();
    }

    /** A loopback port that nothing listens on. */
    public static int freePort() throws IOException {
        // Port 0 lets the system choose an unused port. After closing, nothing listens there.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        return port;
    }

    /** Starts the tray host of the X display once (trayer). */
    public static synchronized void ensureTray() throws Exception {
        if (tray == null) {
            tray = new ProcessBuilder("trayer", "--edge", "bottom", "--align", "right", "--widthtype", "request",
                    "--height", "32").redirectErrorStream(true).redirectOutput(new File(ROOT, "target/trayer.log"))
                    .start();
            // Gives trayer time to come up before a program adds its icon.
            Thread.sleep(1500);
        }
    }

    public RunningOffice(File home, String javaOptions, String... args) throws IOException {
        this(home, new HashMap<String, String>(), javaOptions, args);
    }

    /** With more environment variables for bin/tfo (TFO_PACKAGES, TFO_BROWSER_LOG ...). */
    public RunningOffice(File home, Map<String, String> env, String javaOptions, String... args) throws IOException {
        this(home, tfo(home, env, javaOptions, args));
    }

    private static ProcessBuilder tfo(File home, Map<String, String> env, String javaOptions, String... args) {
        List<String> command = new ArrayList<String>();
        command.add(new File(ROOT, "bin/tfo").getPath());
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.environment().put("TFO_HOME", home.getPath());
        builder.environment().put("TFO_CLASSPATH", new File(ROOT, "target/test-classes").getPath());
        // OfficeUser runs as the main class and drives the program from the commands on stdin.
        builder.environment().put("TFO_JAVA_OPTS", "-Dtfo.main.class=com.tf.webtop.OfficeUser " + javaOptions);
        builder.environment().put("TFO_BROWSER_LOG", new File(home, "browser.log").getPath());
        // Put last, so a caller's variables replace the defaults above.
        builder.environment().putAll(env);
        return builder;
    }

    /** Another program of the install folder that answers OfficeUser's commands (see AwtUser). */
    public RunningOffice(File home, ProcessBuilder builder) throws IOException {
        this.home = home;
        // Stderr is merged so the single reader drains both streams and the program cannot block
        // on a full pipe.
        process = builder.redirectErrorStream(true).start();
        // Kills the program if the test VM ends first, so no instance outlives the run.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                process.destroyForcibly();
            }
        });
        commands = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
        Thread reader = new Thread() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null) {
                        // Lines with "@@ " are OfficeUser's answers, queued without the prefix.
                        // Everything else is kept as output for failure messages.
                        if (line.startsWith("@@ ")) {
                            replies.add(line.substring(3));
                        } else {
                            output.append(line).append('\n');
                        }
                    }
                } catch (IOException e) {
                }
            }
        };
        // A daemon thread, so a reader blocked on a live program does not keep the test VM
        // running.
        reader.setDaemon(true);
        reader.start();
    }

    public static RunningOffice start(File home, String... args) throws IOException {
        return new RunningOffice(home, "", args);
    }

    /** Started from the folder, as by a user whose shell is in it. */
    public static RunningOffice startIn(File folder, File home, String... args) throws IOException {
        return new RunningOffice(home, tfo(home, new HashMap<String, String>(), "", args).directory(folder));
    }

    /** Sends a command that ends the program, so that its answer may never come. */
    public synchronized void tell(String command) throws IOException {
        // Any answer to a told command stays queued, where the next send would take it.
        commands.write(command + "\n");
        commands.flush();
    }

    /** Sends a command to OfficeUser and returns its answer. */
    public synchronized String send(String command) throws Exception {
        tell(command);
        // Fails after 20 seconds without an answer, with the collected output attached.
        String reply = replies.poll(20, TimeUnit.SECONDS);
        if (reply == null) {
            throw new IllegalStateException("no answer to " + command + "; output:\n" + output);
        }
        return reply;
    }

    /** Repeats the command until its answer contains the text; that answer. Fails the test when it never does. */
    public String await(String command, String expected) throws Exception {
        String reply = "";
        // Up to 100 tries with 200 ms between them. Each send may itself wait 20 seconds.
        for (int i = 0; i < 100 && reply.indexOf(expected) < 0; i++) {
            reply = send(command);
            if (reply.indexOf(expected) < 0) {
                Thread.sleep(200);
            }
        }
        if (reply.indexOf(expected) < 0) {
            throw new AssertionError("'" + expected + "' never came; last answer to " + command + ": " + reply);
        }
        return reply;
    }

    /** Waits for the end of the program; its exit code. */
    public int waitFor() throws InterruptedException {
        // After 60 seconds the program is killed and the test fails with its output.
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new IllegalStateException("still running; output:\n" + output);
        }
        return process.exitValue();
    }

    public boolean isAlive() {
        return process.isAlive();
    }

    public String output() {
        return output.toString();
    }

    public File systemFolder() {
        // The same folder that SettingsTest writes the properties file into before a start.
        return new File(home, ".thinkfree_3.0");
    }

    public void kill() {
        process.destroyForcibly();
    }
}
