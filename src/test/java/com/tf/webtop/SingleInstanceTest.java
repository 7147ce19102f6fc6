/*
 * Checks that one home runs one program: a second start in the same home exits with 0 while the
 * first keeps running, and the first answers datagrams on the port written to .cmdport in its
 * system folder. udp sends one request and waits up to 30 seconds for one reply; udpLater runs it
 * on its own thread, so the test can answer the editor's discard question while the exit request
 * still waits. The test covers the running query, an exit refused with No and one accepted with
 * Yes, and the removal of .cmdlock after the exit.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.BufferedReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A second start hands its arguments to the running program; the command
 * server answers the running query and the exit request, which open editors may refuse.
 */
public class SingleInstanceTest {

    /**
     * ensureTray runs once before the test, which waits for the tray's Exit item and opens Write
     * from the tray.
     */
    @BeforeClass
    public static void tray() throws Exception {
        RunningOffice.ensureTray();
    }

    /** Sends a datagram to the command server of the system folder and returns the reply. */
    static String udp(File systemFolder, String message) throws Exception {
        // The port is the first line of .cmdport, trimmed; a missing file or a line that is not a
        // number throws.
        BufferedReader in = new BufferedReader(new FileReader(new File(systemFolder, ".cmdport")));
        int port = Integer.parseInt(in.readLine().trim());
        in.close();
        DatagramSocket socket = new DatagramSocket();
        // With no reply within 30 seconds, receive throws SocketTimeoutException instead of
        // blocking the test.
        socket.setSoTimeout(30000);
        // The request is the message, then the user name, each followed by |, in UTF-8, as in
        // QUERY_TFO_RUNNING|USER|.
        byte[] data = (message + "|" + System.getProperty("user.name") + "|").getBytes("UTF-8");
        // getByName(null) gives the loopback address, so the request goes to a server on this
        // machine.
        socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(null), port));
        // A reply longer than 1024 bytes is cut to that size; the test checks only prefixes.
        DatagramPacket reply = new DatagramPacket(new byte[1024], 1024);
        socket.receive(reply);
        socket.close();
        return new String(reply.getData(), 0, reply.getLength(), "UTF-8");
    }

    /**
     * The executor is shut down right after submit: the queued task still runs, and its thread
     * ends after it.
     */
    static Future<String> udpLater(final File systemFolder, final String message) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<String> reply = executor.submit(new Callable<String>() {
            public String call() throws Exception {
                return udp(systemFolder, message);
            }
        });
        executor.shutdown();
        return reply;
    }

    @Test
    public void secondStartForwardsAndCommandServerAnswers() throws Exception {
        File home = RunningOffice.newHome("single");
        RunningOffice office = RunningOffice.start(home, "OFFLINE", "Office", "Run");
        office.await("click btn_later", "ok");
        office.await("tray", "Exit");

        // The second start hands its arguments over and exits with 0 while the first process stays
        // alive.
        assertEquals(0, RunningOffice.start(home, "OFFLINE", "Office", "Run").waitFor());
        assertTrue(office.isAlive());
        assertTrue(udp(office.systemFolder(), "QUERY_TFO_RUNNING").startsWith("REPLY_TFO_RUNNING"));

        // an editor with changed text refuses the exit when the user keeps the changes
        office.send("tray Write");
        office.await("windows", "Untitled - Write");
        office.send("type document changed");
        // The exit request waits on its own thread while the program asks about the changed text;
        // its reply comes only after No or Yes is clicked.
        Future<String> refused = udpLater(office.systemFolder(), "TFO_EXIT");
        office.await("find Discard the changes?", "yes");
        office.send("click No");
        assertTrue(refused.get(30, TimeUnit.SECONDS).startsWith("TFO_EXIT_CANCEL"));
        assertTrue(office.isAlive());

        Future<String> accepted = udpLater(office.systemFolder(), "TFO_EXIT");
        office.await("find Discard the changes?", "yes");
        office.send("click Yes");
        assertTrue(accepted.get(30, TimeUnit.SECONDS).startsWith("TFO_EXIT_OK"));
        assertEquals(0, office.waitFor());
        // After the accepted exit, the lock file must be gone from the system folder.
        assertFalse(new File(office.systemFolder(), ".cmdlock").exists());
    }
}
