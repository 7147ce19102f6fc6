package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.CommandRegistry;
import com.tf.common.manager.EditorEntry;
import com.tf.common.manager.ManagerLocator;
import com.tf.common.manager.TextUtil;
import com.tf.webtop.toolbar.SettingsWindowManager;

import java.io.File;
import java.util.Locale;

/**
 * Commands have the form app|operation|path...|user|. For example, "Write|Edit|/tmp/a.doc|bob|".
 */
public class CommandUtil {

    /* The separator that must be used between command string parameters */
    public static final String SEPARATOR = "|";

    /* The "Edit" key used as a parameter to the commands */
    public static final String EDIT = "Edit";

    public static final String EDITOR_SUFFIX = "_EDITOR";
    public static final String VIEWER_SUFFIX = "_VIEWER";

    /* The "View" key used as a parameter to the commands */
    public static final String VIEW = "View";

    /* The "Run" key used as a parameter to the commands */
    public static final String RUN = "Run";

    /* The currently logged in user */
    public static final String USER_NAME = System.getProperty("user.name");

    /*
     * The current user name with a separator at the end. This is appended to all commands, so that
     * commands can be isolated from user to user
     */
    public static final String USER_SUFFIX = USER_NAME + SEPARATOR;

    /**
     * Will execute a command. Strip the user suffix from the command, turn the command into an
     * argument array, and pass along to the executeArgs method.
     * 
     * @param commandStr
     *            The command String
     * @return true if execution succeeds or false if the execution fails.
     */
    public static boolean executeCommand(String commandStr) {

        // Only a trailing suffix of this user is removed. "Write|Run|bob|" becomes "Write|Run|",
        // so the separator before the user stays.
        if (commandStr == null) return false;
        commandStr = stripUserSuffix(commandStr);
        String args[] = TextUtil.split(commandStr, SEPARATOR);
        return executeArgs(args);
    }

    public static boolean executeArgs(String args[]) {

        if (args == null) return false;

        // args[0] is the application key, args[1] is the operation, and anything after that is a
        // file path. Two arguments are accepted only for Run.
        if (args.length == 2 && args[1].equalsIgnoreCase(RUN)) {
            return launchApplication(args[0], args[1]);

        } else if (args.length == 3
                && (args[1].equalsIgnoreCase(EDIT) || args[1].equalsIgnoreCase(VIEW) || args[1]
                        .equalsIgnoreCase(RUN))) {
            return openFileWithApp(args[0], args[1], args[2]);
        }

        // With more than one path, each path is opened in turn.
        if (args.length > 3
                && (args[1].equalsIgnoreCase(EDIT) || args[1].equalsIgnoreCase(VIEW) || args[1]
                        .equalsIgnoreCase(RUN))) {
            String fileNames[] = new String[args.length - 2];
            for (int i = 0, il = fileNames.length; i < il; i++)
                fileNames[i] = args[i + 2];
            return openFilesWithApp(args[0], args[1], fileNames);
        }

        return false;
    }

    /**
     * Launch an application
     * 
     * @param app Application key
     * @param operation Operation [ Run ]
     * @return true if the operation was successful
     */
    public static boolean launchApplication(String app, String operation) {
        if (app == null || operation == null || !operation.equalsIgnoreCase(RUN)) return false;
        if (DebugLog.enabled)
            DebugLog.log("CE", "launchApplication() : app = " + app + " op = " + operation);

        // These keys are matched case-insensitively before the registry is consulted.
        if (app.equalsIgnoreCase("Webtop") || app.equalsIgnoreCase("Office")) {
            ThinkfreeOffice.launchTaskbar();
            return true;
        } else if (app.equalsIgnoreCase("Config")) {
            SettingsWindowManager.getInstance().showWindow();
            return true;
        } else {
            /* Open any necessary windows... */
            String clazz = CommandRegistry.getInstance().getApplicationClass(app.toUpperCase(Locale.US));
            if (DebugLog.enabled) DebugLog.log("CE", "launchApplication() : class " + clazz);
            if (clazz == null) return false;
            ManagerLocator.getLocalManager().launchApplication(clazz);
            return true;
        }
    }

    /**
     * Will open a file using either a specified application or the associated application to open
     * the file.
     * 
     * @param app Application key
     * @param operation Operation [ Edit | View | Run ]
     * @param filePath Document path
     * @return true if the operation was successful
     */
    public static boolean openFileWithApp(String app, String operation, String filePath) {

        if (operation == null || filePath == null) return false;

        if (DebugLog.enabled)
            DebugLog.log("CE", "openFileWithAssociatedApplication() : app = " + app + " op = "
                    + operation + " filePath = " + filePath);

        EditorEntry editorEntry = null;
        /*
         * Ignore requests for files that don't exist or are directories.
         */
        File file = new File(filePath);
        // Returning false here also makes openFilesWithApp skip the remaining files.
        if (!file.exists() || file.isDirectory()) {
            if (DebugLog.enabled)
                DebugLog.log("CE",
                        "openFileWithAssociatedApplication() : "
                                + "file doesn't exit or is directory, so just consume request.");
            return false;
        }

        int suffixIdx = filePath.lastIndexOf('.');
        // A path with no dot is rejected before the fallback below, so such files are never
        // opened.
        if (suffixIdx < 0) return false;

        if (app != null) {
            // The text after the last dot is lowercased. For example, "/tmp/a.DOC" gives "doc".
            String fileSuffix = filePath.substring(suffixIdx + 1).toLowerCase(Locale.ENGLISH);

            if (operation.equalsIgnoreCase(EDIT) || operation.equalsIgnoreCase(RUN))
                editorEntry = CommandRegistry.getInstance().getEntry(
                        app.toUpperCase(Locale.ENGLISH) + EDITOR_SUFFIX);
            else if (operation.equalsIgnoreCase(VIEW))
                editorEntry = CommandRegistry.getInstance().getEntry(
                        app.toUpperCase(Locale.ENGLISH) + VIEWER_SUFFIX);

            if ((operation.equalsIgnoreCase(EDIT) || operation.equalsIgnoreCase(RUN))
                    && editorEntry != null) {
                /*
                 * See if the file suffix is one that the application can handle.
                 */
                if (editorEntry.getExtensions().indexOf(fileSuffix) > -1) {
                    String clazz = editorEntry.getClassName();
                    /* Open any necessary windows... */
                    ManagerLocator.getLocalManager().openDocument(clazz, filePath, null, null);
                    return true;
                }

            }
        }

        // The file was not handled by the given application.
        if (operation.equalsIgnoreCase(EDIT) || operation.equalsIgnoreCase(RUN)) {
            ManagerLocator.getLocalManager().openFile(filePath);
            return true;
        } else if (operation.equalsIgnoreCase(VIEW)) {
            ManagerLocator.getLocalManager().viewFile(filePath);
            return true;
        }

        return false;
    }

    /**
     * Will open several files using the associated applications to open file.
     * 
     * @param app Application key
     * @param operation Operation [ Edit | View | Run ]
     * @param filePaths Document paths
     * @return true if all files were opened
     */
    public static boolean openFilesWithApp(String app, String operation, String filePaths[]) {
        if (filePaths == null) return false;

        for (int i = 0, il = filePaths.length; i < il; i++) {
            // This stops at the first failure. Files already opened stay open.
            if (openFileWithApp(app, operation, filePaths[i]) == false) return false;
        }
        return true;
    }

    public static String buildCommand(String app) {
        // A null app gives just the separator, with no user suffix.
        if (app == null) return SEPARATOR;
        return app + SEPARATOR + USER_SUFFIX;
    }

    public static String buildCommandFromArgs(String args[]) {
        if (args == null) return SEPARATOR;

        StringBuffer command = new StringBuffer();

        if (args.length <= 1) {
            command.append("Webtop");
            command.append(SEPARATOR);
            command.append(RUN); // Default
            command.append(SEPARATOR);
        } else {
            // args[0] is skipped. {"x","Write","Edit","/a.doc"} becomes "Write|Edit|/a.doc|bob|".
            // With one or no arguments, the result is "Webtop|Run|bob|".
            for (int i = 1; i < args.length; i++) {
                if (DebugLog.enabled)
                    DebugLog.log("CE", "convertToCommand : part = " + args[i]);
                command.append(args[i]);
                command.append(SEPARATOR);
            }
        }
        command.append(USER_SUFFIX);
        return command.toString();
    }

    public static String stripUserSuffix(String commandStr) {
        String result = commandStr;
        if (commandStr.endsWith(USER_SUFFIX))
            result = commandStr.substring(0, commandStr.length() - USER_SUFFIX.length());
        return result;
    }
}
