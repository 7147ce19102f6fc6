/*
 * Puts an application icon in the system tray with a popup menu that starts the installed
 * applications, opens the settings window or exits. The menu is built once by the private
 * constructor, which is reached through initialize. The menu items and the tray icon all report to
 * actionPerformed, which tells them apart by action command. A TrayNotifier thread starts when
 * tray notifications or upgrade alerts are enabled. Two PressAction events within
 * doubleClickInterval open settings, or offer an update when updateFound is set.
 */
package com.tf.webtop.toolbar;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.CommandRegistry;
import com.tf.common.manager.Localizer;
import com.tf.common.manager.ManagerLocator;
import com.tf.common.util.DisplayUtil;
import com.tf.webtop.PlatformProperties;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.launcher.Updater;
import com.tf.webtop.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;

public class TrayMenu implements ActionListener {
  
  /**
   * Defaults that setupTray replaces with localized text; the exit and config labels also serve as
   * those items' action commands.
   */
  static String exitLabel = "Exit";
  static String configLabel = "Config";
  static String writeLabel = "Write";
  static String calcLabel = "Calc";
  static String showLabel = "Show";
  JPopupMenu popupMenu = null;
  SystemTray systemTray = null;
  TrayIcon trayIcon = null;
  static TrayMenu instance;
  static boolean initialized = false;
  static boolean updateFound;
  Updater updater;
  long lastActionTime;
  String pressActionCommand = "PressAction";
  /**
   * Milliseconds; two PressAction events closer than this count as a double click.
   */
  long doubleClickInterval = 600L;
  /**
   * Milliseconds, replaced from the tfo.tray.notify.sleep property in setupTray.
   */
  long notifySleep = 10000L;
  
  public static void initialize() {
    // Repeated calls reuse the single instance, so the tray icon is added only once.
    if (instance == null)
      instance = new TrayMenu();
    initialized = true;
  }

  public static boolean isInitialized() {
    return initialized;
  }
  
  private TrayMenu() {
      
    systemTray = SystemTray.getDefaultSystemTray();
    setupTray();
  }

  void setupTray() {
	  
    exitLabel = Localizer.localize(ResourceManager.getInstance().getString("Tray_Exit"));
    configLabel = Localizer.localize(ResourceManager.getInstance().getString("Tray_Settings"));
    writeLabel = Localizer.localize(ResourceManager.getInstance().getString("Tray_Write"));
    showLabel = Localizer.localize(ResourceManager.getInstance().getString("Tray_Show"));
    calcLabel = Localizer.localize(ResourceManager.getInstance().getString("Tray_Calc"));
    // A non-numeric property value throws NumberFormatException out of setupTray, and so out of
    // the constructor and initialize.
    notifySleep = new Long(System.getProperty("tfo.tray.notify.sleep", "10000")).longValue();
    popupMenu = new JPopupMenu("Main");
      
    /**
     * Adds a menu item for each application whose jar exists
     * in the package folder.
     */
    
    String key = "tfo.home";
    String sysFolderKey = "tfo.sysfolder";
    String tfohome = System.getProperty(key);
    String sysFolder = System.getProperty(sysFolderKey);
    // The package folder is tfo.home/tfo.sysfolder/package; each application entry below appears
    // only when its jar is present there.
    File pacdir = new File(tfohome + File.separatorChar + sysFolder, "package");

    if (new File(pacdir, "write.jar").exists()) {
      javax.swing.Icon icon = loadIcon("/com/tf/webtop/images/icon_write.png");
      JMenuItem item = new JMenuItem(writeLabel, icon);
      item.setActionCommand("Write");
      item.addActionListener(this);
      popupMenu.add(item);
    }
    if (new File(pacdir, "calc.jar").exists()) {
      javax.swing.Icon icon = loadIcon("/com/tf/webtop/images/icon_calc.png");
      JMenuItem item = new JMenuItem(calcLabel, icon);
      item.setActionCommand("Calc");
      item.addActionListener(this);
      popupMenu.add(item);
    }
    if (new File(pacdir, "show.jar").exists()) {
      javax.swing.Icon icon = loadIcon("/com/tf/webtop/images/icon_show.png");
      JMenuItem item = new JMenuItem(showLabel, icon);
      item.setActionCommand("Show");
      item.addActionListener(this);
      popupMenu.add(item);
    }
    popupMenu.addSeparator();
    javax.swing.Icon icon = loadIcon("/com/tf/webtop/images/icon_config.png");
    // No action command is set here, so Swing uses the label text as the command, which is what
    // actionPerformed compares with configLabel; the exit item below works the same way.
    JMenuItem item = new JMenuItem(configLabel, icon);
    item.addActionListener(this);
    popupMenu.add(item);
    popupMenu.addSeparator();
    icon = loadIcon("/com/tf/webtop/images/icon_exit.png");
    item = new JMenuItem(exitLabel, icon);
    item.addActionListener(this);
    popupMenu.add(item);
      
    String titlePrefix = Localizer.localize(ResourceManager.getInstance().getString("Tray_Tooltip_Header"));
    if (titlePrefix == null) titlePrefix = "ThinkFree Office";
    
    // Uses a PNG icon where the display supports PNG tray icons, else a GIF.
    if (DisplayUtil.supportsPngIcons()) {
      trayIcon = new TrayIcon(loadIcon("/com/tf/webtop/images/thinkfree_24.png"), 
    		  titlePrefix, popupMenu);
    } else {
      trayIcon = new TrayIcon(loadIcon("/com/tf/webtop/images/thinkfree.gif"), 
    		  titlePrefix, popupMenu);
    }
    
    trayIcon.addActionListener(this);
    systemTray.addTrayIcon(trayIcon);
    
    /*
     * The balloon notifier runs when either the startup alert
     * or the update alert is enabled.
     */
    boolean statemsg = PlatformProperties.getInstance().isTrayNotifyEnabled();
    boolean updatemsg = PlatformProperties.getInstance().isUpgradeAlertEnabled();
    if (statemsg || updatemsg) {
      Thread notifier = new Thread(new TrayNotifier(this, statemsg));
      notifier.start();
    }
  }

  ImageIcon loadIcon(String iconPath) {
      // The leading slash makes the path relative to the classpath root, not to this class's
      // package.
      URL url = getClass().getResource(iconPath);
    return new ImageIcon(url);
  }  
    
  public void actionPerformed(ActionEvent e) {
    
    
    String ac = e.getActionCommand();
    try {    
      // Exit and config match on their labels; "Write", "Calc", "Show" and any other command that
      // is not pressActionCommand go to runCommand.
      if (ac.equals(exitLabel)) {
        boolean result = ThinkfreeOffice.launch();
        // The tray icon is removed only when launch returns true.
        if (result) {
          systemTray.removeTrayIcon(trayIcon);
        }
      } else if (ac.equals(configLabel)) {
        SettingsWindowManager.getInstance().showWindow();
      } else if (ac.equals(pressActionCommand)) {
          // Example: a press at 1000 ms stores 1000, and a second press at 1400 ms is 400 ms
          // later, under 600, so it acts. lastActionTime is not reset after acting, so a third
          // press at 1500 ms also acts.
          if (e.getWhen() - lastActionTime < doubleClickInterval) {
              if (!updateFound) {
                  SettingsWindowManager.getInstance().showWindow();
              } else {
                  // When an update is known, the user is asked first, and the updater runs only if
                  // the user confirms and launch returns true.
                  boolean confirm = updater.askUpdateConfirm();
                  if (confirm) {
                      if (ThinkfreeOffice.launch()) {
                          updater.runUpdater();
                      }
                  }
              }
          } else {
              lastActionTime = e.getWhen();
          }
      } else {
        runCommand(e.getActionCommand());
      }
    } catch(Throwable t) {
    	if (DebugLog.enabled) {
    		t.printStackTrace();
    	}    	
    }
  }

  public void runCommand(String id) {
    // Ids that do not resolve are dropped without running anything.
    String registeredId = CommandRegistry.getInstance().resolveCommand(id);
    if (registeredId != null)
      ManagerLocator.getManager().executeCommand(registeredId);
  }
}
