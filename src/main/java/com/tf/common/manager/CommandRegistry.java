/*
 * Loads registry.properties once, from beside this class, into one Properties table and answers
 * every lookup from it. List keys are split on commas and spaces, and per-application keys are the
 * app id plus a suffix such as .Class, .Command, .Label or .Packages. initialize must run before
 * getBasicApps, getOptionalApps and getAppId return anything, since it fills those tables from the
 * lists BasicApps, OptionalApps and Apps. Lookups that search the applications walk Apps in its
 * written order and stop at the first match.
 */
package com.tf.common.manager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The registry of the applications, their commands, editors and packages, read from
 * registry.properties beside this class.
 */
public class CommandRegistry {

    private static CommandRegistry instance;

    private Properties registry = new Properties();

    /** Application id of every editor and viewer class. */
    private Hashtable appIds = new Hashtable();

    private Vector basicApps = new Vector();

    private Vector optionalApps = new Vector();

    public static synchronized CommandRegistry getInstance() {
        if (instance == null) {
            instance = new CommandRegistry();
        }
        return instance;
    }

    /**
     * A read failure becomes an IllegalStateException, so the constructor never returns a registry
     * built from a failed read.
     */
    CommandRegistry() {
        InputStream in = CommandRegistry.class.getResourceAsStream("registry.properties");
        try {
            registry.load(in);
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("registry.properties: " + e.getMessage());
        }
    }

    /** Builds the application tables. */
    public synchronized void initialize() {
        // Clearing first lets a repeated call drop class names of applications no longer listed;
        // the two entry lists are replaced by new vectors rather than emptied.
        appIds.clear();
        basicApps = toEntries(getList("BasicApps"));
        optionalApps = toEntries(getList("OptionalApps"));
        String[] apps = getAppNames();
        for (int i = 0; i < apps.length; i++) {
            // A class name listed for several applications maps to the last one in Apps order,
            // since each put replaces the earlier id.
            putAppId(registry.getProperty(apps[i] + ".Class"), apps[i]);
            putAppId(registry.getProperty(apps[i] + "_EDITOR.Class"), apps[i]);
            putAppId(registry.getProperty(apps[i] + "_VIEWER.Class"), apps[i]);
        }
    }

    private void putAppId(String className, String appId) {
        if (className != null) {
            appIds.put(className, appId);
        }
    }

    private Vector toEntries(Vector ids) {
        Vector entries = new Vector();
        for (int i = 0; i < ids.size(); i++) {
            entries.addElement(getCommand((String) ids.elementAt(i)));
        }
        return entries;
    }

    private Vector getList(String key) {
        Vector list = new Vector();
        // Comma and space are both delimiters and empty tokens are skipped, so "A, B,,C" gives A,
        // B, C; a missing key gives an empty list.
        StringTokenizer st = new StringTokenizer(registry.getProperty(key, ""), ", ");
        while (st.hasMoreTokens()) {
            list.addElement(st.nextToken());
        }
        return list;
    }

    /** The CodeBase of the packages: the system property or the properties file key CodeBase. */
    public String getCodeBase() {
        return ManagerLocator.getInstance().getCodeBase();
    }

    /** The CodeBase ending with "/", the base of relative package URLs. */
    public String getBaseUrl() {
        String codeBase = getCodeBase();
        if (codeBase == null || codeBase.endsWith("/")) {
            return codeBase;
        }
        return codeBase + "/";
    }

    public Vector getSupportedAppLocales() {
        return getList("SupportedAppLocales");
    }

    public Vector getSupportedUiLocales() {
        return getList("SupportedUiLocales");
    }

    public Vector getDisplayLanguages() {
        return getList("DisplayLanguages");
    }

    public Vector getEditLanguages() {
        return getList("EditLanguages");
    }

    public String[] getAppNames() {
        Vector apps = getList("Apps");
        String[] names = new String[apps.size()];
        apps.copyInto(names);
        return names;
    }

    public Vector getBasicApps() {
        return basicApps;
    }

    public Vector getOptionalApps() {
        return optionalApps;
    }

    public Vector getFolders() {
        return getList("Folders");
    }

    public CommandEntry getCommand(String id) {
        return new CommandEntry(id, registry.getProperty(id + ".Command"));
    }

    /** The application whose command has this name, or null. */
    public String resolveCommand(String command) {
        String[] apps = getAppNames();
        for (int i = 0; i < apps.length; i++) {
            // A command is found either by the application id itself or by the value of that
            // application's .Command key.
            if (apps[i].equals(command) || command.equals(registry.getProperty(apps[i] + ".Command"))) {
                return apps[i];
            }
        }
        return null;
    }

    public String getLabel(String command) {
        String app = resolveCommand(command);
        return app == null ? null : registry.getProperty(app + ".Label");
    }

    /** The launch path of a command: the main class of its application. */
    public String getLaunchPath(String command) {
        String app = resolveCommand(command);
        // Null when no application answers to the command, as with getLabel.
        return app == null ? null : getApplicationClass(app);
    }

    public String getApplicationClass(String appKey) {
        return registry.getProperty(appKey + ".Class");
    }

    public ApplicationAttribute getAttribute(String appId) {
        String mainClass = getApplicationClass(appId);
        return mainClass == null ? null : new ApplicationAttribute(mainClass);
    }

    public String getAppId(String className) {
        // The table is filled only by initialize, so this is null before that runs, for a null
        // class name and for an unlisted class.
        return className == null ? null : (String) appIds.get(className);
    }

    /** An editor or viewer entry such as WRITE_EDITOR, or null. */
    public EditorEntry getEntry(String key) {
        String className = registry.getProperty(key + ".Class");
        if (className == null) {
            return null;
        }
        return new EditorEntry(className, getList(key + ".Extensions"));
    }

    public String getExecuteClassName(String extension) {
        return findClassName("_EDITOR", extension);
    }

    public String getViewClassName(String extension) {
        return findClassName("_VIEWER", extension);
    }

    private String findClassName(String suffix, String extension) {
        String[] apps = getAppNames();
        for (int i = 0; i < apps.length; i++) {
            // contains compares whole strings, so the extension must equal a listed token exactly,
            // case included.
            if (getList(apps[i] + suffix + ".Extensions").contains(extension)) {
                return registry.getProperty(apps[i] + suffix + ".Class");
            }
        }
        return null;
    }

    public PackageSet getPackageSet(String appId) throws PackageSetException {
        // An application is known only when it has a .Class key; one without a .Packages key gets
        // an empty set.
        if (getApplicationClass(appId) == null) {
            throw new PackageSetException("Unknown application: " + appId);
        }
        return new PackageSet(getList(appId + ".Packages"));
    }

    public int getRevision() {
        // Absent means 0; a non-numeric value makes parseInt throw NumberFormatException.
        return Integer.parseInt(registry.getProperty("Revision", "0"));
    }

    public PackageInfo getPackageInfo(String fileName) {
        // The revision is shared by all packages, while length and checksum are read per file and
        // are -1 when the file has no entry.
        return new PackageInfo(fileName, getRevision(), getPackageLength(fileName), getPackageChecksum(fileName));
    }

    public long getPackageLength(String fileName) {
        return Long.parseLong(registry.getProperty(fileName + ".Length", "-1"));
    }

    public long getPackageChecksum(String fileName) {
        return Long.parseLong(registry.getProperty(fileName + ".Checksum", "-1"));
    }
}
