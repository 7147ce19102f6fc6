package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.SystemEnv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * This is designed to be a 'singleton' class. Only one command server should exist at a
 * time because the server binds to a known loopback address and port. A second server
 * could start, but since the port and address have already been taken, a socket won't be
 * able to be created.
 */
public class CommandServer extends Thread {

    // System property names are "tfo.commandserver.port" and "tfo.commandserver.limit"
    public static final int DEFAULT_PORT = Integer.getInteger("tfo.commandserver.port", 37100);
    /**
     * Ports are drawn from DEFAULT_PORT upward, and this value sets the width of that range. With
     * the defaults, computed ports fall in 37100..38100.
     */
    public static final int PORT_LIMIT = Integer.getInteger("tfo.commandserver.limit", 1000);

    // IPC msgs
    public static final String QUERY_RUNNING_MSG = "QUERY_TFO_RUNNING";
    public static final String REPLY_RUNNING_MSG = "REPLY_TFO_RUNNING";
    public static final String EXIT_MSG = "TFO_EXIT";
    public static final String EXIT_OK_MSG = "TFO_EXIT_OK";
    public static final String EXIT_CANCEL_MSG = "TFO_EXIT_CANCEL";

    // IPC port file
    static File portFile = new File(SystemEnv.getCurrent().getWorkDirectory(), ".cmdport");

    // IPC communication port
    static int port = DEFAULT_PORT;

    // The one and only instance of the command server for the entire running program
    private static CommandServer instance = null;

    static {
        // This runs at class load and reads portFile, so the portFile field must stay declared
        // above this block or it is still null here.
        port = resolvePort();
    }

    // private member vars
    DatagramSocket socket = null;
    boolean running = true;
    // a received message is being handled
    volatile boolean handling = false;

    /**
     * The public accessor for retrieving the command server
     */
    public static CommandServer getInstance() throws IOException {
        // If the constructor throws, instance stays null and the next call tries again. Once it
        // succeeds, the same object is always returned.
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    /**
     * This is a 'singleton' class
     */
    private CommandServer() throws IOException {

        // need to attempt to open a socket
        openSocket();
    }

    // Tries successive ports until a socket can be opened or the port range is exhausted
    private void openSocket() throws IOException {
        boolean gotSocket = false;
        // A port within 5 of the top of the range is replaced by the user-derived port. With the
        // defaults, anything above 38095 is recomputed.
        if (port > DEFAULT_PORT + PORT_LIMIT - 5) {
            port = computeUserPort();
        }

        // The bound is a double: 37100 + 1000 * 1.1 = 38200, so the last port tried is 38199.
        while (gotSocket == false && port < DEFAULT_PORT + PORT_LIMIT * 1.1) {
            try {

                // try the socket
                socket = new DatagramSocket(port, InetAddress.getByName(null));

                // No exception, looks like we got a socket to open
                if (DebugLog.enabled) System.out.println("[CommandServer] socket created.");
                gotSocket = true;

            } catch (SocketException e) {
                // port in use, check the next port
                if (DebugLog.enabled)
                    System.out.println(">>ERROR<< [CommandServer] Unable to open socket: " + e);
                incrementPort();
            }

        }

        // When every port fails, no exception is thrown and socket stays null.
        if (gotSocket == false) {

            if (DebugLog.enabled) System.out.println(">>ERROR<< [CommandServer] You've not enough port");
        }
    }

    public void run() {

        byte rByte[];
        boolean standbyLevel = false;
        File cmdStandby = new File(SystemEnv.getCurrent().getWorkDirectory(), ".cmdStandby");

        // The port file is written before listening starts, so other processes of the same user
        // can find this port.
        writePortFile();

        while (running) {

            try {

                // Make the packet
                rByte = new byte[1024];
                DatagramPacket request = new DatagramPacket(rByte, rByte.length);
                String rMsg;

                // The lock file is deleted only on the first pass, after the port file exists and
                // the socket is open.
                if (!standbyLevel) {
                    new File(SystemEnv.getCurrent().getWorkDirectory(), ".launcher.lock").delete();
                    standbyLevel = true;
                }

                // Blocks while the standby file exists. It is deleted after each 100 ms sleep, so
                // the loop ends once a delete succeeds.
                while (cmdStandby.exists()) {
                    Thread.sleep(100);
                    cmdStandby.delete();
                }

                socket.receive(request);
                // This is set only after receive returns, so shutdown waits for a message being
                // processed but not for an idle receive.
                handling = true;
                // The buffer is 1024 bytes, and any longer datagram is truncated by
                // DatagramSocket.
                rMsg = new String(rByte, 0, request.getLength(), "UTF-8").trim();
                if (DebugLog.enabled) System.out.println("run().rMsg:" + rMsg);

                // Commands without this user's suffix are dropped, so another user's traffic on
                // the same port gets no reply.
                if (rMsg.endsWith(CommandUtil.USER_SUFFIX)) {

                    if (rMsg.startsWith(QUERY_RUNNING_MSG)) {

                        byte sByte[] = REPLY_RUNNING_MSG.getBytes();

                        // The reply overwrites the request bytes in place and goes back to the
                        // sender with the request's length. For "QUERY_TFO_RUNNING|bob|", both
                        // names are 17 bytes, so "REPLY_TFO_RUNNING|bob|" is sent.
                        for (int i = 0; i < sByte.length; i++)
                            rByte[i] = sByte[i];
                        socket.send(request);

                        if (DebugLog.enabled) System.out.println("[CommandServer] Reply to '" + QUERY_RUNNING_MSG + "'");

                    } else if (rMsg.startsWith(EXIT_MSG)) {

                        // A true result answers TFO_EXIT_OK and a false result answers
                        // TFO_EXIT_CANCEL.
                        if (ThinkfreeOffice.launch()) {

                            byte sByte[] = EXIT_OK_MSG.getBytes();

                            for (int i = 0; i < sByte.length; i++)
                                rByte[i] = sByte[i];
                            socket.send(request);

                            if (DebugLog.enabled) System.out.println("[CommandServer] Reply to '" + EXIT_OK_MSG + "'");

                        } else {

                            byte sByte[] = EXIT_CANCEL_MSG.getBytes();

                            for (int i = 0; i < sByte.length; i++)
                                rByte[i] = sByte[i];
                            // "TFO_EXIT|bob|" is 13 bytes but "TFO_EXIT_CANCEL" is 15. Without
                            // this, the reply would be cut to "TFO_EXIT_CANC".
                            request.setLength(Math.max(request.getLength(), sByte.length)); // longer than "TFO_EXIT|<user>|" of a short user name
                            socket.send(request);

                            if (DebugLog.enabled)
                                System.out.println("[CommandServer] Reply to '" + EXIT_CANCEL_MSG + "'");

                        }
                        /*
                         * Allow execution of application commands, file open requests, etc. The
                         * loopback check makes sure the command is from the local machine.
                         */
                    } else if (request.getAddress().isLoopbackAddress()) {
                        if (CommandUtil.executeCommand(rMsg)) {

                            if (DebugLog.enabled) System.out.println("[CommandServer] execution success.");
                        } else {

                            if (DebugLog.enabled)
                                System.out.println("[CommandServer] execution failure : FA_CMD FORMAT ERROR.");
                        }
                    }

                }

            } catch (IOException e) {

                if (DebugLog.enabled) {
                    System.err.println(">>ERROR<< [CommandServer] run() Failed I/O: " + e);
                    e.printStackTrace();
                }
            } catch (Throwable ignored) {
            }
            // This is cleared after every iteration, including failed ones, so shutdown cannot
            // wait forever on an error.
            handling = false;

        }
    }

    /**
     * Stops the server and deletes the command managing files.
     */
    void shutdown() {

        if (DebugLog.enabled) DebugLog.log("Webtop", "CommandServer:going down");

        while (handling) Thread.yield(); // let the message being handled (TFO_EXIT) be answered

        // Closing the socket makes a blocked receive throw, which ends the loop now that running
        // is false.
        running = false;
        if (socket != null) socket.close();
        stop(); // Thread.stop()

        // Delete command managing files
        new File(SystemEnv.getCurrent().getWorkDirectory(), ".cmdlock").delete();
        new File(SystemEnv.getCurrent().getWorkDirectory(), ".cmdStandby").delete();
    }

    /**
     *  @return the port number for communication between webtop clients
     */
    public static int getPort() {
        return port;
    }

    /**
     *  @param port
     *            The new port to set the command server to listen to
     */
    public static void setPort(int port) {
        // This affects only later openSocket and writePortFile calls. A socket that is already
        // bound keeps its port.
        CommandServer.port = port;
    }

    /**
     * Handy method to help find a port number to avoid collisions
     */
    private static void incrementPort() {
        port++;
    }

    /**
     * Figure out a port number to use. Read the port from the port file if it
     * exists, otherwise calculate one from the user.name system property.
     * 
     * @return The port number that will be used for loopback communication
     */
    private static int resolvePort() {
        int userPort;

        if (portFile.exists())
            userPort = readPortFile();
        else
            userPort = computeUserPort();

        // A missing, unreadable or non-numeric port file (-1) falls back to DEFAULT_PORT.
        if (userPort <= 0) userPort = DEFAULT_PORT;

        if (DebugLog.enabled) System.out.println("Webtop:::CommandServer:UserPort = " + userPort);

        return userPort;
    }

    /**
     * Makes the port number unique within a user by computing a modulus value
     * using the hashcode of the username.
     * 
     * @return the port number for the user
     */
    private static int computeUserPort() {
        int userCode;
        String user;

        user = System.getProperty("user.name");
        userCode = user.hashCode();
        userCode = Math.abs(userCode);

        // The result lies in DEFAULT_PORT..DEFAULT_PORT + PORT_LIMIT inclusive. For user "a",
        // hashCode 97 gives 97 % 1001 = 97, so the port is 37197.
        return DEFAULT_PORT + (userCode % (PORT_LIMIT + 1));
    }

    /**
     *  @return the port number stored in the port file, or -1 if it cannot be read
     */
    static int readPortFile() {
        int listenPort = -1;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(portFile));
            // Only the first line is read. An empty file yields null, and parseInt then throws
            // NumberFormatException, so -1 is returned.
            String line = reader.readLine();
            reader.close();
            listenPort = Integer.parseInt(line);
        } catch (FileNotFoundException fnfe) {
            DebugLog.warn("Cannot find " + portFile);
        } catch (IOException ioe) {
            DebugLog.warn("IO Exception thrown: " + ioe);
        } catch (NumberFormatException nfe) {
            // If an invalid number is placed in the file, just go with the default.
        }
        return listenPort;
    }

    static void writePortFile() {
        /*
         * make the command listening port available to other processes under the same user for this
         * session.
         */
        try {
            PrintStream out = new PrintStream(new FileOutputStream(portFile));
            // The file holds a single decimal line and replaces any earlier content.
            out.println("" + port);
            out.close();
        } catch (IOException e) {
            DebugLog.warn("IOException thrown : " + e);
            e.printStackTrace();
        }
    }
}
