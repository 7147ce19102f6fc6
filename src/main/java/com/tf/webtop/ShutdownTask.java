/*
 * Stops the command server if one exists, then picks a follow-up action from the offline and force
 * flags and exits with status zero.
 */
package com.tf.webtop;

import java.io.IOException;

class ShutdownTask implements Runnable {
	private final boolean offline;
	private final boolean force;
	
	ShutdownTask(boolean paramOffline, boolean paramForce){
		this.offline = paramOffline;
		this.force = paramForce;
	}

	public void run() {
		try {
			CommandServer commandServer = CommandServer.getInstance();
			if (commandServer != null) {
				commandServer.shutdown();
			}
		} catch (IOException ex) {
		}
		
		// Online with no active updater: quick launch unless forced, and no onShutdown call.
		if (!offline && !PlatformProperties.getInstance().isUpdaterActive()) {
			if (!force) {
				PlatformProperties.getInstance().launchQuickLaunch();
			}
		} else {
			PlatformProperties.getInstance().onShutdown();
		}
		PlatformProperties.getInstance().exit(0);
	}
}
