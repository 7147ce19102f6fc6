/*
 * Mac OS platform settings: the default folder is the working directory, the grid is 6 by 5 and
 * the platform type is 1. URLs are opened through TFSystemUtil after spaces become "%20", and
 * files are opened on a new thread by FileOpenTask. Quick launch runs the prelauncher app with the
 * "open" command. The menu bar goes to the screen-level bar through WebtopManager when
 * MacMRJApplication reports it enabled; otherwise it is returned to the caller. Image drawing here
 * does nothing, and the only button styling is turning off opacity.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ManagerLocator;
import com.tf.common.manager.SystemEnv;
import com.tf.common.util.TFSystemUtil;
import com.tf.webtop.toolbar.WebtopMenuBar;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JMenuBar;

class MacosProperties extends PlatformProperties {
    private static final long serialVersionUID = -4561742918912609859L;
    /**
     * Bundle name of the prelauncher, which the tfo.mac.prelauncher system property can override.
     * startQuickLaunch resolves it under the launch folder of the app directory.
     */
    private static final String prelauncherName = System.getProperty("tfo.mac.prelauncher", "ThinkFreeOfficeQuickLaunch.app");

    protected MacosProperties(final Properties defaultProps) {
        super(defaultProps);
    }

    public String getDefaultDir() {
        return System.getProperty("user.dir");
    }
    
    /**
     * Returns the grid size.
     */
    public Dimension getGridSize() {
        return new Dimension(6, 5);
    }

    /**
     * The webtop menu bar: set to the application (frameless) when the screen menu bar is on,
     * else returned for the taskbar frame.
     */
    public JMenuBar createMenuBar() {
        JMenuBar menuBar = WebtopMenuBar.getInstance();
        if (MacMRJApplication.isScreenMenuBarEnabled()) {
            ((WebtopManager) ManagerLocator.getInstance()).installMenuBar(menuBar);
            return null;
        }
        return menuBar;
    }


	public void showDocument(String name) {
		if (name == null) {
			if (DebugLog.enabled)DebugLog.log("MP", "showDocument : null argumented.");
			return;
		}
		// For example, "my file.html" becomes "my%20file.html"; every other character is left
		// unescaped.
		final String encoded_name = encodeSpaces(name);
		
		if (DebugLog.enabled) {
			DebugLog.log("MP", "showDocument : name = " + name);
			DebugLog.log("MP", "showDocument : encoded_name = " + encoded_name);
		}
		
		try {
			if (name != null) {
				TFSystemUtil.openUrl(encoded_name);
			}
		}
		catch (IOException ioex) {
			if (DebugLog.enabled)DebugLog.warn(
				"[MacosProperties].showDocument("
				+ name
				+ ") failed :: IOException - "
				+ ioex.getMessage());
		}
	}
	
	// replaces every space with "%20"
	private String encodeSpaces(String target) {
		StringBuffer buf = new StringBuffer(target);
		String str = buf.toString();
		// Each pass replaces the first remaining space. "%20" holds no space, so the loop runs
		// once per space; for example, "a b c" takes two passes.
		while (str.indexOf(' ') > -1) {
			buf.replace(str.indexOf(' ') , str.indexOf(' ') + 1, "%20");
			str = buf.toString();
		}
			return buf.toString();
	}

	/* (non-Javadoc)
	 * @see com.tf.webtop.PlatformProperties#onFileClosed(java.lang.String)
	 */
	public void onFileClosed(String fileId) {
		
	}

	/* (non-Javadoc)
	 * @see com.tf.webtop.PlatformProperties#onFileSaved(java.lang.String)
	 */
	public void onFileSaved(String fileId) {
		
	}

	/* (non-Javadoc)
	 * @see com.tf.webtop.PlatformProperties#openFile(java.lang.String)
	 */
	public void openFile(String path) {
		// A null path is only logged and is still handed to FileOpenTask.
		if (path == null) {
			if (DebugLog.enabled) {
				DebugLog.log("MP", "lNALWF: file path is null.");
			}
		}
		
		// The open runs on its own thread, so the caller returns at once.
		Thread onSetDocThread = new Thread(new FileOpenTask(this, path));
		onSetDocThread.start();
	}

	public void setTrayVisible(boolean visible) {
	}

	public void startQuickLaunch() throws IOException {
	    String prelauncherPath = SystemEnv.getCurrent().getAppDir() 
	    						+ File.separator + "launch" 
	    						+ File.separator + prelauncherName;
	    
	    if (DebugLog.enabled) {
    		DebugLog.log("MP", "QL -> prelaunch path = " + prelauncherPath);
    	}
	    // The path is a separate argument, so spaces in the app directory stay within one
	    // argument.
	    String[] command = {"open", prelauncherPath};
	    Runtime.getRuntime().exec(command);
	}
	
	public int getPlatformType(){
	    return 1;
	}

	public void decorateContainer(Container cont) {
	}
	
	public void styleButton(JButton button) {
	}
	
	public void makeButtonTransparent(JButton button) {
		
		// Turning off opacity lets the parent's background show through the button.
		button.setOpaque(false);
	}
	
	public void drawImage(Graphics g, Image img, int x, int y, ImageObserver observer) {
	}

	
}
