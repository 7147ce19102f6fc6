package com.tf.webtop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.Socket;

/**
 * The server stand-in started as the README says (java stubs/server/FolderServer.java PORT
 * FOLDER) in its own process, over a folder laid out like tfo.home.
 */
public class UpdateServer {
    public final File folder;
    public final int port;
    private Process process;

    public UpdateServer(File folder) throws Exception {
        this.folder = folder;
        folder.mkdirs();
        // The port is chosen once, so start() after stop() serves on the same port.
        port = RunningOffice.freePort();
        start();
    }

    public void start() throws Exception {
        // Runs the source file directly with the JVM of this test; the output goes to FOLDER.log
        // next to the folder.
        process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                new File(RunningOffice.ROOT, "stubs/server/FolderServer.java").getPath(), "" + port, folder.getPath())
                .redirectErrorStream(true).redirectOutput(new File(folder.getPath() + ".log")).start();
        // Up to 100 tries 100 ms apart, about 10 s, until the port accepts a connection.
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("FolderServer did not start");
    }

    public void stop() throws Exception {
        process.destroy();
        // Waits for the process to end, so the port is free when stop returns.
        process.waitFor();
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /** Puts the file under its key into the folder and into the manifest with the revision. */
    public void publish(String key, byte[] content, int revision) throws IOException {
        File file = new File(folder, key);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        File manifest = new File(folder, ".thinkfree_3.0/package/update.properties_linux");
        manifest.getParentFile().mkdirs();
        Writer w = new FileWriter(manifest, true);
        w.write(key + "=" + content.length + "," + revision + "\n");
        w.close();
    }
}
