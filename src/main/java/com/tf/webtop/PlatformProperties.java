/*
 * Holds per-platform settings as a Properties table persisted to a config file. The first
 * getInstance call picks one concrete subclass per JVM from the os.name property. Shared keys such
 * as LUN, QUICKLAUNCH, UPGRADE_ALERT and the locale keys are read and written here; some setters
 * save at once, while others rely on a later saveToFile call. Subclasses supply the folder, grid,
 * document, file-event, tray, quick-launch and drawing behaviour, and the quick-launch and updater
 * checks combine stored keys with JVM system properties. Upgrade alert settings are mirrored as
 * flag folders under the tfo.home .update directory.
 */
package com.tf.webtop;

import com.tf.common.manager.SystemEnv;
import com.tf.webtop.event.ShutdownListener;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JMenuBar;

/**
 * This class contains system dependant information.
 */
public abstract class PlatformProperties extends Properties {
	private static final String DEFAULT_COMMENT = 
			"System dependent information for ThinkFree Office(TM)";
	/**
	 * Static, so the mode is shared by every instance regardless of platform.
	 */
	static boolean simpleMode = false;
	
	private static PlatformProperties instance;
	
	public static PlatformProperties getInstance() {
		// Matching uses the lower-cased os.name: for example, "Mac OS X" becomes "mac os x" and
		// picks MacosProperties. Linux, Solaris and any unmatched name all get GenericProperties.
		// props is always null, so every instance starts without defaults.
		if (instance == null) {
			Properties props = null;
		 	String osName = System.getProperty("os.name").toLowerCase(Locale.US);
			if (osName.indexOf("windows") > -1) {
			    instance = new FileAssociationManager(props);
			} else if (osName.indexOf("mac os") > -1) {
			    instance = new MacosProperties(props);
			} else if (osName.indexOf("linux") > -1) {
			    instance = new GenericProperties(props);
			} else if (osName.indexOf("solaris") > -1) {
			    instance = new GenericProperties(props);
			} else {
			    instance = new GenericProperties(props);
			}
		}
		return instance;
	}
	

	/**
	 * Dispatcher behind addListener, removeListener and notifyListeners.
	 */
	com.tf.webtop.event.ShutdownSupport eventDispatcher = new com.tf.webtop.event.ShutdownSupport();

	private boolean initialized = false;
	
	private boolean updaterActive = false;
	
	private int upgradeAlertPeriod = 0;
	
	public void loadFromFile() {
		InputStream in = null;
		
		try {
			File file=new File(getConfigPath());
			in = new FileInputStream(file);
			// Merges the config file into this table. A missing or unreadable file is ignored and
			// current values stay.
			load(in);
		} catch (IOException e) {	
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public void saveToFile() {
		OutputStream out = null;
		try {
			File file=new File(getConfigPath());
			// Parent folders are created only when the file does not yet exist; write failures are
			// ignored.
			if(!file.exists()){
			    File dir=file.getParentFile();
			    dir.mkdirs();
			}
			out = new FileOutputStream(file);
			store(out, DEFAULT_COMMENT);
		} catch (IOException e) {	
		} finally {			
			if (out != null) {
				try {
					out.close();					
				} catch (IOException e) {
				}
			}
		}
	}

	/** returns the tfo.ini file path. */
	public String getConfigPath() {
		
		// 01. check  - the system property "tfo.ini".
		String tfoIniPath = System.getProperty("tfo.ini");
		
		// Without the tfo.ini system property, the file is named "properties" inside SystemEnv's
		// home directory.
		if(tfoIniPath == null) {
		// 02. check properties file under the home directory.
			tfoIniPath = SystemEnv.getCurrent().getHomeDir() + File.separator
					+ "properties";
		}
		
		return tfoIniPath;		
	}
	
	protected PlatformProperties() {
	}

	protected PlatformProperties(final Properties defaultProps) {
		super(defaultProps);
	}

	/**
	 * Returns the default directory for doc files.
	 */
	public abstract String getDefaultDir();
	
	/**
	 * Returns the grid size.
	 */
	public abstract Dimension getGridSize();
	

	

	/**
	 * Exits the VM with the given code.
	 */
	public void exit(final int exitCode) {
		System.exit(exitCode);
	}

	public void onInit() {
	}
	
	/**
	 * get install directory.
	 */
	public String getInstallDir() {
	    return SystemEnv.getCurrent().getHomeDir();
	}
	
	/**
	 * set the simple mode.
	 * @param mode the simple mode
	 */
	public static void setSimpleMode(boolean mode) {
	    simpleMode = mode;
	}
	
	/**
	 * check for the simple mode.
	 */
	public static boolean isSimpleMode() {
	    return simpleMode;
	}
	
	
	
	public void addListener(ShutdownListener listener) {
		eventDispatcher.addListener(listener);
	}
	
	public void removeListener(ShutdownListener listener) {
		eventDispatcher.removeListener(listener);
	}

	public void notifyListeners() {
		eventDispatcher.fireShutdown();
	}
	
	public String getLanguage() {
	    String lun = getProperty("LUN");
	    // A missing key gives an empty string, never null.
	    if(lun == null) return "";
	    return lun;
	}
	
	public boolean setLanguage(String lun) {
	    put("LUN", lun);
	    // Saves the whole table, including unsaved changes made by other setters.
	    saveToFile();
	    return true;
	}
	
	




	
	public abstract void showDocument(String doc);

	
	
	public boolean isInitialized() {
		return initialized;
	}

	public void markInitialized() {
		initialized = true;
	}
	
	public Properties getExtraProperties() {
	    return null;
	}
	
	public void applyProperties(Properties prop) {
	    
	}
	
	public void setUseSystemFonts(boolean use){
	    if( use){
	        put("UseSystemFonts", "T");
	    }else{
	        put("UseSystemFonts", "F");	        
	    }
	}
	
	public boolean isUseSystemFonts(){
	    String value = getProperty("UseSystemFonts");
	    if( value == null) return false;
	    
	    // Only the exact string "T" counts as true, so "t" or "true" read as false.
	    if( value.equals("T")) return true;
	    else return false;        
	}
	
	public void setUseAntiAliasing(boolean use){
	    if( use){
	        put("UseAntiAliasing", "T");
	    }else{
	        put("UseAntiAliasing", "F");	        
	    }
	}
	
	public Boolean isUseAntiAliasing(){
	    String value = getProperty("UseAntiAliasing");
	    // Returns null when the key is absent, so callers can tell unset from false.
	    if( value == null) return null;
	    return new Boolean( value.equals("T"));
	}
	
	public abstract void onFileClosed(String fileId);
	
	public abstract void onFileSaved(String fileId);
	
	public abstract void openFile(String path);
	
	
	
	public JMenuBar createMenuBar() {
		return null;
	}
	
	
	public String getUiLocale(){
	    return (String) get("tfo.ui-locale");
	}
	public void setUiLocale(String aLocale){
	    put("tfo.ui-locale", aLocale);
	}
	
	public String getApplicationLocale(){
	    return (String) get("tfo.application-locale");
	}
	public void setApplicationLocale(String aLocale){
	    put("tfo.application-locale", aLocale);
	}

	
	
	public void onShutdown() {
	    
	}
	
	public int getPlatformType(){
	    return 0;
	}
	
	public boolean isQuickLaunchEnabled(){
		// When the UI system property is off, quick launch is disabled whatever is stored.
		if (isQuickLaunchUiEnabled()) {
			// A stored QUICKLAUNCH value wins over the tfo.quicklaunch.enabled system property,
			// which applies only when the key is absent. Both are compared to "true" ignoring case
			// and surrounding spaces.
			String quickLaunch = getProperty("QUICKLAUNCH");
			if (quickLaunch == null) {
				return System.getProperty("tfo.quicklaunch.enabled", "false").trim().equalsIgnoreCase("true");
			} else {
				return quickLaunch.trim().equalsIgnoreCase("true");
			}
		} else {
			return false;
		}
	}
	
	public boolean isQuickLaunchUiEnabled(){
	    // new Boolean(String) is true only for "true" ignoring case, so the "true" default means
	    // enabled unless the property says otherwise.
	    return new Boolean(System.getProperty("tfo.quicklaunch.ui.enabled", "true")).booleanValue();
	}
	public boolean isQuickLaunchPrefEnabled(){
	    return new Boolean(System.getProperty("tfo.pref.quicklaunch.enabled", "true")).booleanValue();
	}
	public boolean isGcEnabled(){
		  return new Boolean(System.getProperty("tfo.webtop.gc.enabled", "true")).booleanValue();
	}
	public boolean isQuickLaunchActive(){
		if ( !isQuickLaunchEnabled() ) {
			return false;
		}
		
	    String quickLaunch = (String) get( "QUICKLAUNCH" );
		// Reached only when the key is absent but the system property enabled quick launch; the
		// tray is shown without storing the key.
		if (quickLaunch == null) { // first run case, regardless of system props
			setTrayVisible(true);
			return true;
		}
	    return quickLaunch.equalsIgnoreCase("true");
	}
	
	public void setQuickLaunch(boolean isActive){
		// Stored as "true" or "false" but not saved here; setTrayVisible receives the same flag.
		put("QUICKLAUNCH", "" + isActive);
		setTrayVisible(isActive);
	}
	
	public void launchQuickLaunch(){
	    // Starts the subclass quick launch only when it is active; start failures are printed and
	    // otherwise ignored.
	    if(isQuickLaunchActive()){
	        try {
                startQuickLaunch();
            } catch (IOException e) {
            	e.printStackTrace();
            }
	    }
	    return;
	}
	
	public boolean isDebugEnabled(){
	    String isEnabled = getProperty("tfo.debug.enabled", "false");
	    return isEnabled.equalsIgnoreCase("true");
	}
	
	public void setDebugEnabled(boolean isEnabled){
	    put("tfo.debug.enabled", "" + isEnabled);
	}
	
	

	public boolean isUpdaterActive(){
        // The updaterActive field counts only when the tfo.updater.enabled system property is
        // "true".
        if ( !isUpdaterEnabled() ) {
            return false;
        }
		return updaterActive;
	}
	
	public void setUpdaterActive(boolean active) {
		updaterActive = active;
	}
	
	public boolean isTrayNotifyEnabled(){
	    return new Boolean(System.getProperty("tfo.tray.notify.enabled", "false")).
	    							booleanValue();
	}
	
	public boolean isUpgradeAlertEnabled(){
        // Install type -2 turns alerts off, and each call in that case saves the disabled state
        // and creates the flag folder again.
        if(getInstallType() == -2) {
            setUpgradeAlertEnabled(false);
            return false;
        }
		return getProperty("UPGRADE_ALERT", "true").equalsIgnoreCase("true");
	}
	
	public void setUpgradeAlertEnabled(boolean enabled){
        String homeDir = System.getProperty("tfo.home", ".");
        // The .update/.disabled path under tfo.home (default ".") is created as a folder by
        // mkdirs, and delete removes it only while it is empty.
        File disabledFile = new File(homeDir, ".update/.disabled");
	    if(enabled){
            if(disabledFile.exists())
                disabledFile.delete();
	    } else {
            if(!disabledFile.exists())
                disabledFile.mkdirs();
	    }
		put("UPGRADE_ALERT", ""+enabled);
		saveToFile();
	}
	
	
	public long getUpgradeAlertPeriodDays() {
		// Maps the stored period code to days: "0" to 0, "2" to 7 and "3" to 30. Code "1" and any
		// other value also give 0.
		String period = getProperty("UPGRADE_ALERT_PERIOD", "0");

		if(period.equals("0"))
			return 0;

		if(period.equals("2"))
			return 7;

		if(period.equals("3"))
			return 30;

      return 0;
	}
	
	public int getUpgradeAlertPeriod() {
		// A non-numeric stored value makes new Integer throw NumberFormatException here.
		upgradeAlertPeriod = new Integer(getProperty("UPGRADE_ALERT_PERIOD", "0")).intValue();
		return upgradeAlertPeriod;
	}
	
	public void setUpgradeAlertPeriod(int period) {
		// The key is updated before the early return, but only a changed period is saved and
		// updates the flag folders. The comparison uses the cached field, which stays 0 until
		// getUpgradeAlertPeriod has run.
		put("UPGRADE_ALERT_PERIOD", ""+period);
		if(upgradeAlertPeriod == period) {
		    return;
		}

		upgradeAlertPeriod = period;
		saveToFile();

        String homeDir = System.getProperty("tfo.home", ".");
        File updateDir = new File(homeDir, ".update");
        File rebootFlag = new File(updateDir, ".reboot");
        File startupFlag = new File(updateDir, ".startup");
        File weekFlag = new File(updateDir, ".week");
        File monthFlag = new File(updateDir, ".month");
		
		// Each code keeps exactly one of the four flag folders: 0 reboot, 1 startup, 2 week, 3
		// month. Any other code has already been saved but leaves the folders unchanged.
		switch(upgradeAlertPeriod) {
		case 0:
            rebootFlag.mkdirs();
            startupFlag.delete();
            weekFlag.delete();
            monthFlag.delete();
            break;
        case 1:
            startupFlag.mkdirs();
            rebootFlag.delete();
            weekFlag.delete();
            monthFlag.delete();
            break;
        case 2:
            weekFlag.mkdirs();
            rebootFlag.delete();
            startupFlag.delete();
            monthFlag.delete();
            break;
        case 3:
            monthFlag.mkdirs();
            rebootFlag.delete();
            startupFlag.delete();
            weekFlag.delete();
            break;
		default:
		    return;		    
		}
	}
	
	public boolean isUpgradeAlertDue() {
		String strTime = getProperty("LAST_UPGRADE_ALERT_TIME");
		// A missing recorded time, an unparsable one or one in the future all make the alert due.
		if(strTime == null) {
			return true;
		}
	      
		long unixTime;
		
		try {
		    unixTime = (new Long(strTime)).longValue();
		} catch (Exception e) {
			return true;
		}
		
		long currentTime = (new java.util.Date()).getTime();
		
		if(unixTime >= currentTime) {
			return true;
		}
		
		// Compares elapsed milliseconds with the period in days. Code "2" gives 7 days =
		// 604,800,000 ms, while code "0" or "1" gives 0, so the alert is always due.
		if((currentTime - unixTime) > (getUpgradeAlertPeriodDays() *
			    										24 * 60 * 60 * 1000)) { 
			return true;
		} else {
			return false;
		}

	}
	
	public void recordUpgradeAlertTime() {
		// Stored as epoch milliseconds, the format isUpgradeAlertDue parses; not saved here.
		put("LAST_UPGRADE_ALERT_TIME", ""+(new java.util.Date()).getTime());
	}

	
	public abstract void setTrayVisible(boolean visible);

	public abstract void startQuickLaunch() throws IOException;

	public abstract void decorateContainer(Container cont);
	
	public abstract void styleButton(JButton button);
	public abstract void makeButtonTransparent(JButton button);
	
	public abstract void drawImage(Graphics g, Image img, int x, int y, ImageObserver observer);
	
	public boolean isUpdaterEnabled(){
	    if(System.getProperty("tfo.updater.enabled", "false").equalsIgnoreCase("true")) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Returns the install type given by the system property "tfo.install.type",
	 * or -1 if it is missing or not a number.
	 */
	public int getInstallType() {
	    try {
	        String val = System.getProperty("tfo.install.type");
	        
	        if(val == null) {
	            return -1;
	        }
	        
	        return (new Integer(val)).intValue();
	    } catch (Exception e) {
	        return -1;
	    }
	
	}
}
