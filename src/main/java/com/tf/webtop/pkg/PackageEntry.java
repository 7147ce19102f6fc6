/*
 * Represents one package archive at a URL, its local cached copy and its saved download state.
 * forUrl keeps one instance per URL string and sets its local path and continue flag when it is
 * created. download saves state 1 before writing the file. updateState then compares the remote
 * length and expected checksum from the registry with the local file and stores 0, 1 or 2.
 * isCurrent accepts only state 0 saved for the registry's current revision.
 */
package com.tf.webtop.pkg;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.CommandRegistry;
import com.tf.common.manager.PackageInfo;
import com.tf.common.manager.PackageState;
import com.tf.common.manager.PackageStateStore;
import com.tf.common.manager.SystemEnv;
import com.tf.webtop.GenericProperties;
import com.tf.webtop.PlatformProperties;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.util.WebUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;

/**
 * A package file at a URL, with its local cache copy and saved state.
 */
public class PackageEntry {

	/**
	 * Keyed by the URL's external form, so entries are shared by every caller asking for the same
	 * URL.
	 */
	protected static Hashtable instanceCache = new Hashtable();

	protected static PackageStateStore stateStore = PackageStateStore.getInstance();

	public static PackageEntry forUrl(URL url) {
		String urlStr = url.toExternalForm();
		PackageEntry entry = null;
		entry = (PackageEntry) instanceCache.get(urlStr);
		if (entry != null) {
			return entry;
		}
		entry = new PackageEntry();
		entry.setUrl(url);
		entry.resolveLocalPath();
		entry.evaluateContinue();
		instanceCache.put(urlStr, entry);
		return entry;
	}

	// ---------instance-----------------
	String fileName;

	String localPath;

	URL url;

	/**
	 * -1 means unknown throughout this class, and sameValue never counts -1 as a match.
	 */
	private long remoteLength = -1;

	private long remoteDate = -1;

	/**
	 * Cached Adler32 of the local file; -1 means not yet computed, and download resets it so the
	 * new file is summed.
	 */
	private long localChecksum = -1;

	private boolean needsContinue = false;

	/**
	 * One 4096-byte buffer shared by checksum reading and downloading.
	 */
	private byte[] buffer;

	PackageEntry() {
	}

	void setUrl(URL u) {
		this.url = u;
	}

	void setLocalPath(String l) {
		localPath = l;
		int separatorIndex = l.lastIndexOf(System.getProperty("file.separator"));
		// A path without a separator keeps the current fileName, which is null on a new entry.
		fileName = (separatorIndex == -1) ? fileName
				: l.substring(separatorIndex + 1);
	}

	void resolveLocalPath() {
		String baseURLString = CommandRegistry.getInstance().getBaseUrl();
		String dest = null;
		if (baseURLString != null && baseURLString.startsWith("file:") &&
			PlatformProperties.getInstance() instanceof GenericProperties) {
			dest = baseURLString.substring(7);
		} else {
			dest = SystemEnv.getCurrent().getPackageDirectory();
		}
		String cacheName = WebUtil.getFileName(url);
		String resolved = dest + System.getProperty("file.separator") + cacheName;
		setLocalPath(resolved);
	}

	private void evaluateContinue() {
		PackageInfo cached = getCachedPackageInfo();
		PackageInfo current = getPackageInfo();
		int cachedState = getCachedState();
		// The flag is set when the saved state is still 1, meaning a download for the current
		// revision was started but never confirmed complete. It also requires the saved and
		// current package info to exist and match.
		needsContinue = (cached != null && current != null && current
				.matches(cached))
				&& (cached.getRevision() == CommandRegistry.getInstance().getRevision() && cachedState == 1);
		if (DebugLog.enabled) {
			DebugLog.log("Webtop", "Pkg : " + this.fileName + "'s needContinue is " + needsContinue);
		}
	}

	private void fetchRemoteInfo() {
		try {
			URLConnection connection = url.openConnection();
			url.openConnection();
			if (DebugLog.enabled) {
				DebugLog.log("Webtop", "Pkg:cacheRemoteDatum:");			
			}

			// getDate is the response Date header, and getContentLength is -1 when the server
			// sends no length.
			remoteDate = connection.getDate();
			remoteLength = connection.getContentLength();
			if (DebugLog.enabled) {
				DebugLog.log("Webtop", "Pkg:cacheRemoteDatum:done");			
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	URL getUrl() {
		return this.url;
	}

	String getLocalPath() {
		return this.localPath;
	}

	String getFileName() {
		return this.fileName;
	}

	String getDisplayName() {
		String dspName = ResourceManager.getString(getFileName());
		if (dspName == null) {
			dspName = getFileName() + " Module";
		}
		return dspName;
	}

	long getLocalLength() {
		// A missing file has length 0.
		return new File(localPath).length();
	}

	long getLocalChecksum() {
		// An IOException leaves the value at -1, so the next call tries again.
		if (localChecksum == -1 && localPath != null && new File(localPath).exists()) {
			try {
				if (buffer == null) {
					buffer = new byte[4096];
				}
				Checksum checksum = new Adler32();
				CheckedInputStream cis = new CheckedInputStream(new FileInputStream(localPath), checksum);
				try {
					while (cis.read(buffer) != -1);
				} finally {
					cis.close();
				}
				localChecksum = checksum.getValue();
			} catch (java.io.IOException e) {
				e.printStackTrace();
				localChecksum = -1;
			}
		}
		return localChecksum;
	}

	
	long getRemoteLength() {
		// The registry value is read on every call and replaces any earlier value; the network is
		// used only when the registry has none.
		remoteLength = CommandRegistry.getInstance().getPackageLength(fileName);
		if (remoteLength == -1) {
			// size 정보가 누락될경우 remote에 접속해서 체크
			fetchRemoteInfo();
		}		
		return remoteLength;
	}

	long getDefaultChecksum() {
		return -1L;
	}

	PackageInfo getPackageInfo() {
		return CommandRegistry.getInstance().getPackageInfo(fileName);
	}

	long getExpectedChecksum() {
		return CommandRegistry.getInstance().getPackageChecksum(fileName);
	}
	
	long getCachedLength() {
		long sz = -1;
		PackageState context = stateStore.getState(this.fileName);
		if (context != null) {
			sz = context.getLength();
		}
		return sz;
	}

	long getCachedChecksum() {
		long checksum = -1;
        PackageState context = stateStore.getState(this.fileName);
		if (context != null) {
			checksum = context.getChecksum();
		}
		return checksum;
	}

	PackageInfo getCachedPackageInfo() {
        PackageState context = stateStore.getState(this.fileName);
        return context != null ? context.getPackageInfo() : null;
	}

	int getCachedState() {
        PackageState context = stateStore.getState(this.fileName);
		return context != null ? context.getStatus() : -1;
	}

	boolean isLengthValid() {
		long cachedLen = getCachedLength();
		long localLen = getLocalLength();
		long remoteLen = getRemoteLength();
		// A remote length of -1 still passes the != 0 test; only a zero length fails.
		return sameValue(cachedLen, localLen) && localLen != 0 && remoteLen != 0;
	}

	/**
	 * alias of ( expected == local )
	 */
	boolean isChecksumValid() {
		return sameValue(this.getExpectedChecksum(), this.getLocalChecksum());
	}

	public boolean isCurrent() {
		PackageInfo cached;
		cached = getCachedPackageInfo();
		// Only state 0, which updateState writes after a matching download, counts as current.
		return (cached != null) && (cached.getRevision() == CommandRegistry.getInstance().getRevision()) &&
            getCachedState() == 0;
	}

	boolean needsContinue() {
		return this.needsContinue;
	}

	void saveState() {
		long expectedChecksum, length;
		PackageInfo info = getPackageInfo();
		expectedChecksum = getExpectedChecksum();
		length = getRemoteLength();
        // Status 1 is written before the download starts, so a download that never reaches
        // updateState leaves the entry at 1.
        PackageState context = new PackageState(info,
				expectedChecksum, 1, length, getDefaultChecksum());
		stateStore.putState(this.fileName, context);
	}

	void updateState() {
        PackageState context = stateStore.getState(this.fileName);
		int state = -1;
		// An entry with no saved state is left unchanged.
		if (context == null) {
			return;
		}
		// 1: length differs from remote, 2: checksum differs, else 0
		if (getRemoteLength() == -1 || getExpectedChecksum() == -1) {
			state = 0;
		} else if (!sameValue(getRemoteLength(), getLocalLength())) {
			state = 1;
		} else if (sameValue(getExpectedChecksum(), getLocalChecksum())) {
			state = 0;
		} else {
			state = 2;
		}
		context.setStatus(state);
		stateStore.putState(this.fileName, context);
	}

	/**
	 * Downloads the package file into its local path: the state is saved before the download
	 * and updated after it.
	 */
	public void download() throws IOException {
		saveState();
		File local = new File(localPath);
		// Creates the cache directory, since the local path may point into a folder that does not
		// exist yet.
		local.getParentFile().mkdirs();
		InputStream in = url.openStream();
		OutputStream out = null;
		try {
			out = new FileOutputStream(local);
			if (buffer == null) {
				buffer = new byte[4096];
			}
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
		localChecksum = -1;
		updateState();
	}

	private static boolean sameValue(long expected, long actual) {
		// Example: sameValue(5, 5) is true, but sameValue(-1, -1) is false.
		return (expected != -1 && actual != -1 && expected == actual);
	}

	private static long parseLongOrDefault(String s) {
		long result = -1;
		try {
			result = Long.parseLong(s);
		} catch (NumberFormatException E) {
		}
		return result;
	}

	public String toString() {
		return "[" + getClass().getName() + ",url=" + this.url + ",file="
				+ this.localPath + "]";
	}

	public boolean equals(Object obj) {
		if (obj instanceof PackageEntry == false) {
			return false;
		}
		PackageEntry target = (PackageEntry) obj;
		// Two entries are equal when their URL external forms are equal.
		return target.url.toExternalForm().equals(this.url.toExternalForm());
	}
}
