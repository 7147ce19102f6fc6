/*
 * Chooses how the license is enforced from the install type reported by PlatformProperties. In
 * registry mode (install type -1) the configuration file serves as a marker: when it is missing,
 * or present while the product is unregistered, the user ini file's name, company and key are
 * imported, or the current nag mode is shown if there is no user ini. Install type -2 shows a
 * message to unregistered users and calls ThinkfreeOffice.launch, and any other type just shows
 * the nag. Every file is looked up in the tfo.sys.dir directory or, failing that, the
 * environment's system directory.
 */
package com.tf.webtop.license;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.SystemEnv;
import com.tf.common.util.CharsetProperties;
import com.tf.webtop.PlatformProperties;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.util.SplashWindow;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;

public class LicenseConfig {
    
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static LicenseConfig instance;
    
    /**
     * Static, so the constructor's override from tfo.ini.file is seen by every user of the class.
     */
    static String iniFile = "tfoini.properties";
    static final String USER_INI = "wintfuser.ini";
    
    /**
     * Keys that loadUserInfo looks up in the user ini file.
     */
    static final String USER_KEY = "user"; // USER=XXXXXXXXXX
    static final String PIDKEY_KEY = "pidkey"; // PIDKEY=XXXXXXXXXX
    static final String COMPANY_KEY = "company"; // COMPANY=XXXXXXXXXX
    private String productName = "Weptop License";

    /**
     * An empty tfo.ini.file value is ignored and the default name stays in place.
     */
    private LicenseConfig() {
        String fileName = System.getProperty("tfo.ini.file");
        if (fileName != null) {
            if (fileName.length() > 0) {
                iniFile = fileName;
            }
        }
    }
    
    public static LicenseConfig getInstance() {
        if (instance == null) {
            instance = new LicenseConfig();
        }
        return instance;
    }
    
    /**
     * Checks the license according to the install type.
     * In registry mode the user info file is loaded when the product is not registered,
     * otherwise the nag is shown.
     */
    public void checkLicense() {
        // When the marker exists and the product is registered, nothing more happens; loadUserInfo
        // creates the marker after importing a valid key.
        if (isRegistryMode()) {
            if (DebugLog.DEBUG) DebugLog.print("[LM]:" + iniFile + " File = " + fileExists(iniFile));
            if (fileExists(iniFile)) {	// 설정 있는지 확인
                if (!LicenseNagger.getInstance().isRegistered()) {	// 설정 있으면서 등록 안 되어 있을 때.
                    if (DebugLog.DEBUG) DebugLog.print("[LM]:" + USER_INI + " File = " + fileExists(USER_INI));
                    if (fileExists(USER_INI)) {
                        loadUserInfo();
                    } else {
                        LicenseNagger.getNagMode().showNag();
                    }
                }
            } else {
                // Without the marker, registration isn't consulted: the user ini is imported again
                // if present, otherwise the nag is shown.
                if (DebugLog.DEBUG) DebugLog.print("[LM]:" + USER_INI + " File = " + fileExists(USER_INI));
                if (fileExists(USER_INI)) {
                    loadUserInfo();
                } else {
                    LicenseNagger.getNagMode().showNag();
                }
            }
        } else if (isLinspire()) {
            System.out.println("Linspire");
            // Unregistered: the splash window is closed, a modal message is shown, then
            // ThinkfreeOffice.launch is called; a registered copy passes silently.
            if (!LicenseNagger.getInstance().isRegistered()) {
                SplashWindow.close(null);
                JOptionPane.showMessageDialog(null, LicenseKeys.LINSPIRE_ERROR,
                        LicenseKeys.REGISTER_TITLE, JOptionPane.INFORMATION_MESSAGE);
                ThinkfreeOffice.launch();
            }
        } else {
            LicenseNagger.getNagMode().showNag();
        }
    }
    
    /**
     * Install type -1; LicenseNagger.validateKey branches on this same test to pick its key
     * checker.
     */
    public static boolean isRegistryMode() {
        if (PlatformProperties.getInstance().getInstallType() == -1) {
            return true;
        }
        return false;
    }
  
    public static boolean isLinspire() {
        if (PlatformProperties.getInstance().getInstallType() == -2) {
            return true;
        }
        return false;
    }

    /**
     * Tests existence at the joined path resolvePath builds, such as the system directory plus
     * separator plus wintfuser.ini.
     */
    public boolean fileExists(String fileName) {
        String fullPath = resolvePath(fileName);
        
        if (fullPath == null) {
            return false;
        }
        File theFile = new File(fullPath);
        
        if (theFile.exists()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Resolves the given relative file name against the system directory.
     */
    public String resolvePath(String fileName) {
        // The property wins over the environment: with tfo.sys.dir set to /opt/tf and the name
        // wintfuser.ini, the result on Unix is /opt/tf/wintfuser.ini.
        String sysDir = System.getProperty("tfo.sys.dir");
        
        if (sysDir == null) {
            sysDir = SystemEnv.getCurrent().getSystemDir();
        }
        return (sysDir + File.separator + fileName);
    }
    
    private void loadUserInfo(){

        try {
            // If readUserIni fails it returns null, and the NullPointerException on the next line
            // lands in the catch below, which only prints it.
            CharsetProperties prop = readUserIni();
            String user = prop.getProperty(USER_KEY);
            String company = prop.getProperty(COMPANY_KEY);
            String cdKey = prop.getProperty(PIDKEY_KEY);
            
            if (cdKey != null) {
                // A valid key creates the configuration file as the registry-mode marker, then
                // stores company, user and the key as the registered key through LicenseStore.
                if (LicenseNagger.validateKey(cdKey)) {
                    String fullPath = resolvePath(iniFile);
                    new File(fullPath).createNewFile();
                    LicenseNagger.getInstance().setCompany(company);
                    LicenseNagger.getInstance().setUser(user);
                    LicenseNagger.saveCdKey(cdKey);
                } else {
                    if (DebugLog.DEBUG) DebugLog.print("[LM]:cdkey invalid...");
                    ThinkfreeOffice.launch();
                }
            } else {
                if (DebugLog.DEBUG) DebugLog.print("[LM]:cdkey not exist in file");
                ThinkfreeOffice.launch();
            }
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}
        
        String fullPath = resolvePath(iniFile);
    }
    
    /**
     * Reads the user ini from the system directory with EUC-KR decoding; any failure prints the
     * stack trace and yields null.
     */
    private CharsetProperties readUserIni() {
        String fullPath = null;
        try {
            fullPath = resolvePath(USER_INI);
            CharsetProperties prop = new CharsetProperties();
            File userFile = new File(fullPath);
            FileInputStream fin = new FileInputStream(userFile);
            prop.loadEncoded(fin, "EUC-KR");
            
            return prop;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
