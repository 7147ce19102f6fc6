/*
 * Fallback platform settings for Linux, Solaris and any OS that is neither Windows nor Mac OS. The
 * default folder is the user's home and the grid is 2 by 2. Documents are handed to an external
 * "netscape" process, and opening a local file only shows a not-supported message. The tray,
 * styling and file-event hooks do nothing, and images are drawn straight onto the given Graphics.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.LaunchManager;
import com.tf.common.manager.ManagerLocator;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;

public class GenericProperties extends PlatformProperties {
    
	
    protected GenericProperties(final Properties defaultProps) {
        super(defaultProps);
    }

    public String getDefaultDir() {
        return System.getProperty("user.home");
    }

    /**
     * Returns the grid size.
     */
    public Dimension getGridSize() {
        return new Dimension(2, 2);
    }

	public void showDocument(String name) {
		try {
		    // The name is passed as its own array element, so spaces in it are not split into
		    // separate arguments. A failure to start the process is printed only when debug
		    // logging is on.
		    Runtime.getRuntime().exec(new String[] {"netscape", name});
		} catch (IOException e) {
			if (DebugLog.enabled) e.printStackTrace();
		}
	}

	public void onFileClosed(String fileId) {
		
	}

	public void onFileSaved(String fileId) {
		
	}

	public void openFile(String path) {
		ManagerLocator.getInstance().showMessage(
				ResourceManager.getString("WAMFileFormatNotSupport"));
		
		// After the message, the main application is launched only when the launch manager reports
		// standalone mode.
		if (LaunchManager.getInstance().isStandalone()) {
			ThinkfreeOffice.launch();
		}
	}

	public void setTrayVisible(boolean visible) {
		
	}

	public void startQuickLaunch() throws IOException {
		
	}
	public void decorateContainer(Container cont){
		
	}
	public void styleButton(JButton button) {
	}

	public void makeButtonTransparent(JButton button) {
		 
	}

	public void drawImage(Graphics g, Image img, int x, int y, ImageObserver observer) {
		g.drawImage(img, x, y, observer);
	}

	public void onShutdown() {
		super.onShutdown();
	}

}
