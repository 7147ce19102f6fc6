/*
 * Stand-in for the ThinkFree Office server: the update server of the launcher's
 * ManifestDownloader, the web server of package jars (an http CodeBase) and the
 * online viewer's server (Launcher.isOnlineServerReachable). Everything it answers
 * comes from one folder; nothing is canned.
 *
 * Start (JDK 11+ runs the source file directly; no class path is needed):
 *     java stubs/server/FolderServer.java <port> <folder>
 * It binds 127.0.0.1:<port> and runs until it is killed.
 *
 * Requests:
 *   POST /update    body = guest id "<key|guest>:<locale>:<platform>"; answers the
 *                   manifest URL "http://<Host of the request>/manifest" (so
 *                   -Dtfo.updater.url=http://127.0.0.1:<port>/update).
 *   POST /manifest  body = a path relative to the folder (the manifest path
 *                   "<tfo.sysfolder>/package/update.properties_<platform>", or a file key
 *                   of the manifest); answers that file, 404 when the folder lacks it.
 *   GET  /<path>    answers the file <folder>/<path>; for a directory (the root too),
 *                   200 with the names in it, one a line; 404 when it does not exist.
 * The folder mirrors tfo.home: a key ".thinkfree_3.0/package/write.jar_linux" is the
 * file <folder>/.thinkfree_3.0/package/write.jar_linux and is installed by the updater
 * as <tfo.home>/.thinkfree_3.0/package/write.jar.
 */

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class FolderServer implements HttpHandler {

    private final File folder;

    public FolderServer(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java FolderServer.java <port> <folder>");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File folder = new File(args[1]).getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new FolderServer(folder));
        server.start();
        System.out.println("FolderServer: http://127.0.0.1:" + port + "/ serving " + folder);
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(method) && "/update".equals(path)) {
                String guestId = readBody(exchange);
                String host = exchange.getRequestHeaders().getFirst("Host");
                if (host == null) {
                    host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
                }
                log("update " + guestId);
                send(exchange, 200, ("http://" + host + "/manifest").getBytes("UTF-8"));
            } else if ("POST".equals(method) && "/manifest".equals(path)) {
                String name = readBody(exchange).trim();
                log("manifest " + name);
                sendFile(exchange, resolve(name), false);
            } else if ("GET".equals(method)) {
                log("get " + path);
                sendFile(exchange, resolve(URLDecoder.decode(path, "UTF-8")), true);
            } else {
                log(method + " " + path + " -> 404");
                send(exchange, 404, new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** The file of the folder that a relative path names; null outside the folder. */
    private File resolve(String relative) throws IOException {
        File file = new File(folder, relative).getCanonicalFile();
        String root = folder.getPath();
        if (!file.getPath().equals(root) && !file.getPath().startsWith(root + File.separator)) {
            return null;
        }
        return file;
    }

    private void sendFile(HttpExchange exchange, File file, boolean listDirectory) throws IOException {
        if (file == null || !file.exists() || (file.isDirectory() && !listDirectory)) {
            send(exchange, 404, new byte[0]);
        } else if (file.isDirectory()) {
            StringBuffer names = new StringBuffer();
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                names.append(list[i]).append('\n');
            }
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            send(exchange, 200, names.toString().getBytes("UTF-8"));
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length());
            InputStream in = new FileInputStream(file);
            OutputStream out = exchange.getResponseBody();
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            bytes.write(buf, 0, len);
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }

    private static void log(String line) {
        System.out.println("FolderServer: " + line);
        System.out.flush();
    }
}
