/*
 * Starts the desktop application in one of two modes chosen from the command line. In local mode
 * the constructor may first run an update check through shouldCheckUpdate and Updater, then either
 * hands control to the updater thread or calls launch. launch builds a LauncherClassLoader over
 * the startup libraries and invokes the configured main class by reflection. In online mode it
 * reads a server URL from a file in the home directory and opens the server's viewer page when the
 * server answers HTTP 200; otherwise it launches offline if the stored offline session passes its
 * check. All paths and class names come from system properties read into static fields when the
 * class loads.
 */
package com.tf.webtop.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.UIManager;

public class Launcher {
    static String homeDir = System.getProperty("tfo.home");
    static String sysFolder = System.getProperty("tfo.sysfolder");
    static String sysFolderPath;
    static String mainClassName = System.getProperty("tfo.main.class");
    static String startupLibrary = System.getProperty("tfo.startup.library");
    /**
     * Defaults to true when the property is absent; any value other than "true" (ignoring case)
     * turns the update check off.
     */
    static boolean updaterEnabled = new Boolean(System.getProperty("tfo.updater.enabled", "true")).booleanValue();

    static String onlineUrl;
    static String serverInfoFile;

    String[] args;
    Properties properties = new Properties();
    /**
     * Stays null unless the constructor created an Updater; launch hands the class loader to it
     * only when it is set.
     */
    Updater updater;

    static {
        // Joins the home and system folder with a trailing separator, e.g. "/opt/app" and "sys"
        // give "/opt/app/sys/". An unset property appears as the text "null" in the path.
        sysFolderPath = new StringBuffer().append(homeDir).append(File.separator).append(sysFolder).append(File.separator).toString();

        serverInfoFile = System.getProperty("tfo.server.info", "server.info");
        onlineUrl = System.getProperty("tfo.online.url");
    }

    public Launcher(String[] args) {
        this.args = args;

        // Local mode: a confirmed update replaces the launch entirely, because the updater thread
        // owns the process from then on.
        if (!isOnlineMode()) {
            if (shouldCheckUpdate()) {
                updater = new Updater();
                if (updater.isUpdateAvailable() && updater.askUpdateConfirm()) {
                    updater.start();
                    return;
                }
            } else if (args.length > 2) {
                if (args[1].startsWith("U")) {
                    updater = new Updater();
                    updater.start();
                    return;
                }
            }

            launch();
            return;
        }

        // launch for online
        File file = new File(homeDir, serverInfoFile);
        // When the server info file is missing, the constructor returns without launching anything
        // in online mode.
        if (file.exists()) {
            try {
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(file));
                    // Only the first line of the file is used as the server URL, with surrounding
                    // whitespace trimmed.
                    onlineUrl = br.readLine();
                    if (onlineUrl != null) onlineUrl = onlineUrl.trim();
                } finally {
                    if (br != null) {
                        try { br.close(); } catch (Exception ignore) {}
                    }
                }
                if (isOnlineServerReachable()) {
                    openViewer();
                    return;
                }
            } catch (IOException e) {
                // ignore it
            }

            // Reached when the server is unreachable or reading the file failed; the offline
            // launch first restricts menu entries through the ACL property.
            if (isOfflineSessionValid()) {
                setAclProperty();
                launch();
            }
        }
    }

    /**
     * Reads two numbers from user preferences; an absent key counts as "0" and fails the check.
     * The first is an expiry time in milliseconds, and the second must equal its last three
     * decimal digits plus the value shifted right by 10 bits. The session is valid only while that
     * expiry lies in the future. A non-numeric preference value throws NumberFormatException.
     */
    boolean isOfflineSessionValid() {
        String stt = Preferences.userRoot().get("se.offline.env", "0");
        String etl = Preferences.userRoot().get("se.offline.data", "0");

        long sto = new Long(stt).longValue();
        long etd = new Long(etl).longValue();

        if (sto <= 0) return false;
        if (etd == 0) return false;
        if (etd != (sto % 1000) + (sto >>> 10)) return false;
        if (sto <= System.currentTimeMillis()) return false;
        return true;
    }

    /**
     * Sets the system property before launch so the application started afterwards can read it;
     * each entry pairs a menu path with the value 2.
     */
    void setAclProperty() {
        System.setProperty("tfo.common.acl", "file/save as web page:2,file/web page preview:2,file/save as images:2,file/export to ipod:2,file/exit:2,file/close:2,file/recent files:2,file/send to mail recipient(as attachment):2,file/send to mail recipient (as attachment):2,insert/picture/from flickr:2,help/check for updates:2,help/register thinkfree office:2,help/register customer:2,help/about thinkfree office write:2,help/about thinkfree office show:2,help/about thinkfree office calc:2");
    }

    void openViewer() throws IOException {
        String url = null;

        // Three or fewer arguments open only the editor named by args[1], e.g. args
        // {"Online","write","x"} give "<url>/view.jsp?app=WRITE_EDITOR". A fourth argument is sent
        // as a file URL after its backslashes become slashes and it is UTF-8 URL-encoded.
        if (args.length <= 3) {
            url = new StringBuffer().append(onlineUrl).append("/view.jsp?app=").append(args[1].toUpperCase()).append("_EDITOR").toString();
        } else {
            String path = args[3].replace('\\', '/');
            try {
                path = URLEncoder.encode(path, "UTF-8");
            } catch (IOException ex) {
            }
            url = new StringBuffer().append(onlineUrl).append("/view.jsp?open=file:///").append(path).append("&app=").append(args[1].toUpperCase()).append("_EDITOR").toString();
        }

        // On Windows the whole URL is wrapped in double quotes before it is passed to UrlOpener.
        if (Platform.isWindows())
            url = new StringBuffer().append("\"").append(url).append("\"").toString();
        
        UrlOpener.open(url);
    }

    boolean isOnlineMode() {
        // Needs at least two arguments, which also guarantees that args[1] exists for openViewer.
        if (args != null && args.length > 1) {
            if (args[0].equalsIgnoreCase("Online")) {
                return true;
            }
        }
        return false;
    }

    boolean isOnlineServerReachable() {
        try {
            // Counts the server as reachable only on a 200 response; a null URL, a malformed URL
            // or any I/O failure gives false.
            return onlineUrl != null &&
                ((HttpURLConnection)new URL(onlineUrl).openConnection()).getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Picks a schedule from marker files under home/.update, checked in order: .disabled, .reboot,
     * .startup, .week, .month. A due schedule touches its marker so the next check waits a full
     * interval again.
     */
    private boolean shouldCheckUpdate() {
        if (!updaterEnabled) return false;

        // interval in days; -1 means no schedule
        int interval = -1;
        long time = 0;
        File updateHome = new File(homeDir, ".update");
        File fDisabled = new File(updateHome, ".disabled");
        File fReboot = new File(updateHome, ".reboot");
        File fStartup = new File(updateHome, ".startup");
        File fWeek = new File(updateHome, ".week");
        File fMonth = new File(updateHome, ".month");

        if (fDisabled.exists()) {
            return false;
        }
        if (fReboot.exists()) {
            time = fReboot.lastModified();
        } else if (fStartup.exists()) {
            time = fStartup.lastModified();
            interval = 0;
        } else if (fWeek.exists()) {
            time = fWeek.lastModified();
            interval = 7;
        } else if (fMonth.exists()) {
            time = fMonth.lastModified();
            interval = 30;
        } else {
            // With no marker at all, .reboot is created as a directory, so later runs take the
            // .reboot branch.
            fReboot.mkdirs();
        }

        // Unscheduled (.reboot, or a freshly created marker): the check runs only for three or
        // more arguments with args[1] equal to "Office", ignoring case.
        if (interval < 0) {
            if (args.length > 2) {
                if (!args[1].equalsIgnoreCase("Office")) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - time;
            // A marker modified 8 days ago under the weekly schedule gives a diff above 7 days
            // (604800000 ms), so the check is due. A modification time in the future makes diff
            // negative, which also counts as due.
            if (diff <= interval * 24L * 60 * 60 * 1000 && diff >= 0) {
                return false;
            }
            switch (interval) {
            case 0:
                fStartup.setLastModified(System.currentTimeMillis());
                break;
            case 7:
                fWeek.setLastModified(System.currentTimeMillis());
                break;
            case 30:
                fMonth.setLastModified(System.currentTimeMillis());
                break;
            }
            return true;
        }

        // unscheduled "Office" start
        return true;
    }

    public void launch() {
        try {
            runPreLaunchUpdate();

            // Library names are separated by ':' or ';' and resolved under the system folder's
            // package directory; names whose file is missing are skipped silently.
            StringTokenizer tk = new StringTokenizer(Launcher.startupLibrary, ":;");
            String lib;
            LauncherClassLoader classLoader = new LauncherClassLoader(Thread.currentThread().getContextClassLoader());
            // The loader is installed as the context class loader and under Swing's "ClassLoader"
            // UI default before the main class loads, so classes loaded through either path come
            // from the added libraries.
            Thread.currentThread().setContextClassLoader(classLoader);
            if (updater != null) updater.attachClassLoader(classLoader);
            UIManager.put("ClassLoader", classLoader);

            while (tk.hasMoreTokens()) {
                lib = tk.nextToken();
                File file = new File(new StringBuffer().append(sysFolderPath).append("package").append(File.separator).append(lib).toString());
                if (file.exists()) {
                    classLoader.addLibrary(file);
                }
            }
            Method main = classLoader.loadClass(mainClassName).getDeclaredMethod("main", String[].class);
            // The application receives the launcher's own arguments unchanged; any failure here or
            // earlier ends the JVM with status 1.
            main.invoke(null, new Object[] {args});
        } catch (Throwable ex) {
            ex.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Applies the multi-click setting only on Linux, for Hancom Linux or outside a KDE session;
     * errors are printed so the launch still goes ahead.
     */
    public void runPreLaunchUpdate() {
        try {
            if (Platform.isLinux()) {
                if (Platform.isHancomLinux()) {
                    Platform.applyMultiClickSetting();
                } else if (Platform.isNotKdeSession()) {
                    Platform.applyMultiClickSetting();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new Launcher(args);
    }
}
