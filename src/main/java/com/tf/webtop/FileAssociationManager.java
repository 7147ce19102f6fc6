/*
 * Reads and rewrites Windows registry file associations for document, spreadsheet and presentation
 * extensions, and supplies Windows-specific platform behavior. getExtraProperties reports which of
 * three program IDs currently own .doc, .xls and .ppt. applyProperties takes flags in that same
 * form and, for each extension, either installs an association or restores the value it replaced.
 * Every registry access goes through reflection on a class loaded lazily into winRegistryClass, so
 * both public entry points load it before calling the private registry helpers. The remaining
 * methods delegate to Win32 or do nothing.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ApplicationState;
import com.tf.common.manager.ManagerLocator;
import com.tf.webtop.plaf.ie.Win32;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;

class FileAssociationManager extends PlatformProperties {

    boolean installed = false;
    /**
     * Stays null until getExtraProperties or applyProperties loads it; the private registry
     * helpers dereference it without a check.
     */
    Class winRegistryClass;

    public static final String DOC_EXT = ".doc";
    public static final String DOT_EXT = ".dot";
    public static final String RTF_EXT = ".rtf";
    public static final String XLS_EXT = ".xls";
    public static final String XLT_EXT = ".xlt";
    public static final String CSV_EXT = ".csv";
    public static final String TAB_EXT = ".tab";
    public static final String PPT_EXT = ".ppt";
    public static final String PPS_EXT = ".pps";

    protected FileAssociationManager(Properties appProps) {
        super(appProps);
    }

    public String getDefaultDir() {
        // Takes the first character of user.home as the drive letter, so a home of C:\Users\x
        // yields C:\Program Files.
        char driveLetter = System.getProperty("user.home").charAt(0);
        return driveLetter + ":\\Program Files";
    }

    public Dimension getGridSize() {
        // Locale.US keeps the lowercasing independent of the default locale. Any vendor string
        // containing "microsoft" gets a zero grid; all others get 2x2.
        if (System.getProperty("java.vendor").toLowerCase(Locale.US).indexOf("microsoft") > -1) {
            return new Dimension(0, 0);
        } else {
            return new Dimension(2, 2);
        }
    }

    public void onInit() {
        onPrepare();
    }

    void onPrepare() {
    }

    int getAvailSignalPort() {
        // Integer.getInteger falls back to 32768 when the system property is unset or does not
        // parse as an integer.
        return Integer.getInteger("tfo.port.availsignal", 32768);
    }

    public void exit(int exitcode) {
        // Runs onInit, and through it onPrepare, before the superclass exit.
        onInit();
        super.exit(exitcode);
    }

    public void showDocument(String url) {
        Win32.showBrowserDocuemet(url);
    }

    public Properties getExtraProperties() {
        Properties props = new Properties();
        try {
            // If the class cannot be loaded, the exception is caught below and an empty Properties
            // is returned.
            if (winRegistryClass == null) winRegistryClass = getClass().getClassLoader().loadClass("com.install4j.api.windows.WinRegistry");

            // Only the three primary extensions are checked. A flag is set only when the key's
            // default value equals the exact program ID. A missing key or a foreign value leaves
            // the property absent, which applyProperties reads as false.
            if (registryKeyExists(DOC_EXT)) {
                String val = readRegistryValue(DOC_EXT, "");
                if (val != null && val.equals("Thinkfree.Write.doc")) props.put("Thinkfree.Write", "true");

            }
            if (registryKeyExists(XLS_EXT)) {
                String val = readRegistryValue(XLS_EXT, "");
                if (val != null && val.equals("Thinkfree.Calc.xls")) props.put("Thinkfree.Calc", "true");

            }
            if (registryKeyExists(PPT_EXT)) {
                String val = readRegistryValue(PPT_EXT, "");
                if (val != null && val.equals("Thinkfree.Show.ppt")) props.put("Thinkfree.Show", "true");

            }
        } catch (Exception e) {
            if (DebugLog.DEBUG) e.printStackTrace();
        }
        return props;
    }

    public void applyProperties(Properties extraProps) {
        try {
            if (winRegistryClass == null) winRegistryClass = getClass().getClassLoader().loadClass("com.install4j.api.windows.WinRegistry");

            // Each flag drives its whole group: Write covers .doc, .dot and .rtf; Calc covers
            // .xls, .xlt, .csv and .tab; Show covers .ppt and .pps. A missing flag defaults to
            // false, which removes any association this class owns. applyAssociation swallows its
            // own errors, so one failing extension does not stop the rest.
            applyAssociation(DOC_EXT, "Thinkfree.Write", "tfwrite.exe", Boolean.valueOf(
                    extraProps.getProperty("Thinkfree.Write", "false")).booleanValue());
            applyAssociation(DOT_EXT, "Thinkfree.Write", "tfwrite.exe", Boolean.valueOf(
                    extraProps.getProperty("Thinkfree.Write", "false")).booleanValue());
            applyAssociation(RTF_EXT, "Thinkfree.Write", "tfwrite.exe", Boolean.valueOf(
                    extraProps.getProperty("Thinkfree.Write", "false")).booleanValue());
            applyAssociation(XLS_EXT, "Thinkfree.Calc", "tfcalc.exe", Boolean.valueOf(
                    extraProps.getProperty("Thinkfree.Calc", "false")).booleanValue());
            applyAssociation(XLT_EXT, "Thinkfree.Calc", "tfcalc.exe", Boolean.valueOf(
                    extraProps.getProperty("Thinkfree.Calc", "false")).booleanValue());
            applyAssociation(CSV_EXT, "Thinkfree.Calc", "tfcalc.exe", Boolean.valueOf(
                    extraProps.getProperty("Thinkfree.Calc", "false")).booleanValue());
            applyAssociation(TAB_EXT, "Thinkfree.Calc", "tfcalc.exe", Boolean.valueOf(
                    extraProps.getProperty("Thinkfree.Calc", "false")).booleanValue());
            applyAssociation(PPT_EXT, "Thinkfree.Show", "tfshow.exe", Boolean.valueOf(
                    extraProps.getProperty("Thinkfree.Show", "false")).booleanValue());
            applyAssociation(PPS_EXT, "Thinkfree.Show", "tfshow.exe", Boolean.valueOf(
                    extraProps.getProperty("Thinkfree.Show", "false")).booleanValue());
            // Runs after all nine extensions, even if some of them failed.
            notifyAssociationsChanged();
        } catch (ClassNotFoundException e) {
            if (DebugLog.DEBUG) e.printStackTrace();
        }
    }

    /**
     * Returns true when every registry step completed and false when any step threw; callers here
     * ignore the result.
     */
    private boolean applyAssociation(String ext, String keyValue, String progName, boolean apply) {
        try {
            // If tfo.home is unset, the File constructor throws; the exception is caught below and
            // the method returns false.
            File webofficeHome = new File(System.getProperty("tfo.home"));

            String docType = ext.substring(1);
            // For example, .xls with Thinkfree.Calc gives docType xls, fileTypeKey
            // Thinkfree.Calc.xls and an icon file xls.ico under tfo.home.
            String fileTypeKey = keyValue + ext;

            if (apply) {
                File progFile = new File(webofficeHome, progName);
                File iconFile = new File(webofficeHome, docType + ".ico");
                if (!registryKeyExists(ext)) {
                    createRegistryKey(ext);
                    writeAssociation(ext, fileTypeKey, iconFile, progFile, null);
                } else {
                    String val = readRegistryValue(ext, "");
                    // When the value already equals fileTypeKey, nothing is rewritten, so the
                    // saved backup is never overwritten with this program's own ID.
                    if (val == null || !val.equals(fileTypeKey)) { // keep the previous association as backup
                        writeAssociation(ext, fileTypeKey, iconFile, progFile, val);
                    }
                }
            } else {
                if (registryKeyExists(ext)) {
                    String val = readRegistryValue(ext, "");
                    // Only associations pointing at this program ID are undone; extensions owned
                    // by other programs are left alone.
                    if (val != null && val.equals(fileTypeKey)) { // restore
                        if (registryKeyExists(fileTypeKey)) {
                            // A saved backup becomes the extension's default value again. With no
                            // backup, the extension key was created here, so it is deleted. In
                            // both cases the program-ID key is removed afterwards.
                            String backupVal = readRegistryValue(fileTypeKey + "\\backup", "");
                            if (backupVal != null) {
                                writeRegistryValue(ext, "", backupVal);
                            } else {
                                deleteRegistryKey(ext);
                            }
                            deleteRegistryKey(fileTypeKey);
                        } else {
                            deleteRegistryKey(ext);
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            if (DebugLog.DEBUG) e.printStackTrace();
        }
        return false;
    }
    
    private void deleteRegistryKey(String key) throws Exception {
        // Each registry helper looks up a static method by name and parameter types and invokes it
        // with a null target. All of them pass 1 as the first argument, so every key they touch is
        // relative to the same root.
        Method method = winRegistryClass.getDeclaredMethod("deleteKey",
                new Class[] { Integer.TYPE, String.class, Boolean.TYPE });
        method.invoke(null, new Object[] { new Integer(1), key, new Boolean(false)});
    }

    private boolean registryKeyExists(String key) throws Exception {
        Method method = winRegistryClass.getDeclaredMethod("keyExists",
                new Class[] { Integer.TYPE, String.class });
        return ((Boolean)method.invoke(null, new Object[] { new Integer(1), key })).booleanValue();
    }

    private void createRegistryKey(String key) throws Exception {
        Method method = winRegistryClass.getDeclaredMethod("createKey",
                new Class[] { Integer.TYPE, String.class });
        method.invoke(null, new Object[] { new Integer(1), key });
    }

    private String readRegistryValue(String key, String valueName) throws Exception {
        Method method = winRegistryClass.getDeclaredMethod("getValue",
                new Class[] { Integer.TYPE, String.class, String.class });
        return (String)method.invoke(null, new Object[] { new Integer(1), key, valueName });
    }

    private void writeRegistryValue(String key, String valueName, String value) throws Exception {
        Method method = winRegistryClass.getDeclaredMethod("setValue",
                new Class[] { Integer.TYPE, String.class, String.class, Object.class });
        method.invoke(null, new Object[] { new Integer(1), key, valueName, value });
    }

    private void notifyAssociationsChanged() {
        try {
            Class registry = getClass().getClassLoader().loadClass("com.install4j.runtime.installer.platform.win32.Registry");
            Method method = registry.getDeclaredMethod("changeNotifyAssociations", new Class[0]);
            // A null argument array invokes the no-argument method. Any failure is only logged.
            method.invoke(null, null);
        } catch (Exception e) {
            if (DebugLog.DEBUG) e.printStackTrace();
        }
    }

    /**
     * Points the extension at fileTypeKey, then creates the DefaultIcon and shell\open\command
     * subkeys under that key. A backup subkey is written only when the extension previously held a
     * different value.
     */
    private void writeAssociation(String ext, String fileTypeKey, File iconFile, File progFile, String docTypeValue)
            throws Exception {
        writeRegistryValue(ext, "", fileTypeKey);
        createRegistryKey(fileTypeKey);
        createRegistryKey(fileTypeKey + "\\DefaultIcon");
        writeRegistryValue(fileTypeKey + "\\DefaultIcon", "", iconFile.getAbsolutePath());
        createRegistryKey(fileTypeKey + "\\shell\\open\\command");
        // Quoting both the program path and %1 keeps paths that contain spaces intact as single
        // arguments.
        writeRegistryValue(fileTypeKey + "\\shell\\open\\command", "", "\"" + progFile.getAbsolutePath() + "\" \"%1\"");
        if (docTypeValue != null) {
            createRegistryKey(fileTypeKey + "\\backup");
            writeRegistryValue(fileTypeKey + "\\backup", "", docTypeValue);
        }
    }

    public void onFileClosed(final String title) {
        if (DebugLog.DEBUG) DebugLog.printEx("WP", "mwtm : title = " + title); //NON-NLS
        // Delegates to Win32, passing the window title unchanged.
        Win32.makeWindowAlwaysOnTop(title);
    }

    public void onFileSaved(final String title) {
        if (DebugLog.DEBUG) DebugLog.printEx("WP", "mdtm : title = " + title); //NON-NLS
        Win32.makeDialogAlwaysOnTop(title);
    }

    public void openFile(final String filePath) {
        // Shows the unsupported-format message for every path. The application is relaunched only
        // when ApplicationState reports that it should exit.
        ManagerLocator.getInstance().showMessage(ResourceManager.getString("WAMFileFormatNotSupport"));//NON-NLS
        if(ApplicationState.getInstance().shouldExitApplication() == true){
            ThinkfreeOffice.launch();
        }
    }
    
	/**
	 * No-op: tray visibility, quick launch, container decoration and button styling do nothing
	 * here.
	 */
	public void setTrayVisible(boolean b) {}
	
	public void startQuickLaunch() throws IOException {}
	
	public void decorateContainer(Container container) {}
	
	public void styleButton(JButton button) {}

	public void makeButtonTransparent(JButton button){}

	public void drawImage(Graphics g, Image img, int x, int y, ImageObserver obsrv) {
		// Draws the image at its own size, with no platform-specific handling.
		g.drawImage(img, x, y, obsrv);
	}
}
