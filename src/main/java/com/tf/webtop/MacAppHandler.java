/*
 * Receives Mac OS application events through the com.apple.eawt listener and forwards the ones it
 * acts on. Opening a file sends the path to CommandUtil in "Edit" mode and sets the public
 * fileOpened flag, and reopening notifies AppEventManager. Preferences shows the settings window
 * on a new thread. register() installs one listener instance with the Application and enables the
 * Preferences menu item; print, quit and about events are only logged. setEditorMode maps short
 * app names to editor mode constants kept in a static field.
 */
package com.tf.webtop;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;
import com.tf.common.debug.DebugLog;
import com.tf.common.event.AppEventManager;

public class MacAppHandler implements ApplicationListener {
	private static boolean registered = false;
	private static boolean handled = false;
	private static volatile boolean busy = false;
	
	public static boolean fileOpened = false;
	
	private static String editorMode = null;

	/**
	 * Stores the value as given, then replaces it with an editor constant when it matches calc,
	 * show or write ignoring case. For example, "Calc" becomes "CALC_EDITOR" while "draw" stays
	 * "draw".
	 */
	static void setEditorMode(String value) {
		editorMode = value;
		String appName = value.toLowerCase();
		if (appName.equals("calc")) {
			editorMode = "CALC_EDITOR";
		} else if (appName.equals("show")) {
			editorMode = "SHOW_EDITOR";
		} else if (appName.equals("write")) {
			editorMode = "WRITE_EDITOR";
		}
	}
	
	static void register() {
		// The static registered flag makes repeated calls do nothing, so only one listener is ever
		// added.
		if ( !registered ) {
			if (DebugLog.enabled) DebugLog.log("MacAppHandler", "TFO >> Webtop >> MacAppHandler >> Register.");
			MacAppHandler instance = new MacAppHandler();
			Application.getApplication().addApplicationListener(instance);
			Application.getApplication().setEnabledPreferencesMenu(true);
			registered = true;
		}
	}
	

	/* (non-Javadoc)
	 * @see com.apple.eawt.ApplicationListener#handlePrintFile(com.apple.eawt.ApplicationEvent)
	 */
	public void handlePrintFile(ApplicationEvent event) {
		if (DebugLog.enabled) DebugLog.log("MacAppHandler", "TFO >> Webtop >> MacAppHandler >> handlePrintFile.");
	}

	/* (non-Javadoc)
	 * @see com.apple.eawt.ApplicationListener#handleReOpenApplication(com.apple.eawt.ApplicationEvent)
	 */
	public void handleReOpenApplication(ApplicationEvent event) {
		if (DebugLog.enabled) DebugLog.log("MacAppHandler", "TFO >> Webtop >> MacAppHandler >> handleReOpenApplication.");
		
		AppEventManager.getInstance().notifyReopen();
	}

	/* (non-Javadoc)
	 * @see com.apple.eawt.ApplicationListener#handleQuit(com.apple.eawt.ApplicationEvent)
	 */
	public void handleQuit(ApplicationEvent event) {
		if (DebugLog.enabled) DebugLog.log("MacAppHandler", "TFO >> Webtop >> MacAppHandler >> handleQuit.");
	}

	/* (non-Javadoc)
	 * @see com.apple.eawt.ApplicationListener#handleAbout(com.apple.eawt.ApplicationEvent)
	 */
	public void handleAbout(ApplicationEvent event) {
		if (DebugLog.enabled) DebugLog.log("MacAppHandler", "TFO >> Webtop >> MacAppHandler >> handleAbout.");
	}

	/* (non-Javadoc)
	 * @see com.apple.eawt.ApplicationListener#handleOpenFile(com.apple.eawt.ApplicationEvent)
	 */
	public void handleOpenFile(ApplicationEvent event) {
		String path = event.getFilename();		
		if (DebugLog.enabled) DebugLog.log("MacAppHandler", "TFO >> Webtop >> MacAppHandler >> handleOpenFile. " + path);
		// An event with no file name opens nothing and leaves fileOpened unchanged.
		if (path != null) {
			fileOpened = true;
			CommandUtil.openFileWithApp(null, "Edit", path);
		}
	}
	/* (non-Javadoc)
	 * @see com.apple.eawt.ApplicationListener#handleOpenApplication(com.apple.eawt.ApplicationEvent)
	 */
	public void handleOpenApplication(ApplicationEvent event) {
		if (DebugLog.enabled) DebugLog.log("MacAppHandler", "TFO >> Webtop >> MacAppHandler >> handleOpenApplication. ");
		// Reuses the open-file path, so a launch event that carries a file name opens that file.
		handleOpenFile(event);
		
	}
	
	public void handlePreferences(ApplicationEvent event){
		if (DebugLog.enabled) DebugLog.log("MacAppHandler", "TFO >> Webtop >> MacAppHandler >> handlePreferences.");
		//run preferences
		Thread preferences = new Thread(new PreferencesRunner(this));
		preferences.start();
		
	}
	 
}
