/*
 * Checks a server for changed files, downloads them into the update directory and installs them
 * under the home directory. checkForUpdates reads the local manifest, posts a guest id to
 * serverUrl to learn the manifest URL, fetches the remote manifest and diffs the two. A non-empty
 * diff sets started. run then downloads each listed file by posting its name to the manifest URL,
 * reporting progress to the listener. finishInstall moves the files into place, unpacks .package
 * archives and saves the remote manifest as the new local one. cancel and resume toggle the
 * volatile paused flag, which the download loop polls.
 */
package com.tf.webtop.launcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

class ManifestDownloader implements Runnable {

	String serverUrl;
	/**
	 * Set by fetchDownloadUrl from the server's reply; the manifest request and every file
	 * download post to this URL.
	 */
	String manifestUrl;
	String guestId;

	/**
	 * Size of the read buffers used for downloads and unzipping; set it before run.
	 */
	int bufferSize;
	Manifest localManifest;
	Manifest remoteManifest;
	/**
	 * The output of localManifest.diff(remoteManifest); run downloads its keys, reading each
	 * value's size in bytes from the text before its first comma.
	 */
	Manifest downloadList;
	/**
	 * Set by checkForUpdates when there is something to download, and cleared by cancel; resume
	 * starts a worker only while it is true.
	 */
	volatile boolean started;
	/**
	 * Written by cancel and resume and read by the worker thread, hence volatile; the worker stops
	 * at its next read or its next file once this is true.
	 */
	volatile boolean paused;
	Thread worker;

	public ManifestDownloader() {

	}

	/**
	 * Static, so it is shared by all instances; when set, openConnection uses it to load the
	 * connection wrapper class, otherwise the thread's context loader is used.
	 */
	static ClassLoader classLoader;

	public void setServerUrl(String url) {
		this.serverUrl = url;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	DownloadListener listener;

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	void setGuestId(String guestId) {
		this.guestId = guestId;
	}

	void setClassLoader(ClassLoader cl) {
		ManifestDownloader.classLoader = cl;
	}

	/**
	 * Clearing started means a later resume will not start a new worker.
	 */
	public void cancel() {
		this.paused = true;
		this.started = false;
	}

	/**
	 * Each call that finds started true spawns a new thread running run, which walks downloadList
	 * again from its first key.
	 */
	public void resume() {
		this.paused = false;
		if (started) {
			worker = new Thread(this);
			worker.start();
		}
	}

	/**
	 * Returns true only when the server supplied a manifest URL and the diff lists at least one
	 * file; an IOException from either request reaches the caller.
	 */
	public boolean checkForUpdates() throws IOException {
		localManifest = readLocalManifest();

		if (!fetchDownloadUrl()) {
			return false;
		}

		remoteManifest = fetchRemoteManifest();
		downloadList = localManifest.diff(remoteManifest);

		int size = downloadList == null ? 0 : downloadList.size();
		if (downloadList != null && size > 0) {
			started = true;
			return true;
		}
		return false;
	}

	/**
	 * When url.openConnection returns something other than an HttpURLConnection, the wrapper's
	 * getOriginalConnection is called reflectively to reach the underlying connection. Any
	 * failure, including the class lookup or the cast, is rethrown as an IOException that carries
	 * only the message.
	 */
	private HttpURLConnection openConnection(URL url) throws IOException {

		URLConnection con;

		try {
			con = url.openConnection();

			if (con instanceof HttpURLConnection) {
				return (HttpURLConnection) con;
			} else {
				// Unwrap the connection through the wrapper class's getOriginalConnection
				Class conClass = null;
				if (classLoader != null) {
					conClass = classLoader
							.loadClass("com.tf.common.net.HttpURLConnection");
				} else {
					conClass = Thread.currentThread().getContextClassLoader()
							.loadClass("com.tf.common.net.HttpURLConnection");
				}
				Method method = conClass.getDeclaredMethod(
						"getOriginalConnection", (Class[]) null);
				return (HttpURLConnection) method
						.invoke(con, (Object[]) null);
			}
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * A missing local manifest file yields an empty Manifest, so the diff is taken against
	 * nothing.
	 */
	private Manifest readLocalManifest() throws IOException {
		Manifest m = new Manifest();
		BufferedInputStream bi = null;
		try {
			File local = new File(Updater.homeDir,
					Updater.updatePropertiesPath + "_" + Updater.platform);
			if (local.exists()) {
				m.load(bi = new BufferedInputStream(new FileInputStream(local)));
			}
		} finally {
			try {
				if (bi != null) {
					bi.close();
				}
			} catch (Exception x) {
			}
		}

		return m;
	}

	private boolean fetchDownloadUrl() throws IOException {
		// The default id joins the default locale and the platform, e.g. "guest:en_US:" followed
		// by the platform.
		if (guestId == null) {
			guestId = "guest:" + Locale.getDefault().toString() + ":"
					+ Updater.platform;
		}

		BufferedInputStream bi = null;
		HttpURLConnection con = null;
		try {
			// With no serverUrl, no request is made and the method returns false.
			if (serverUrl != null) {
				URL url = new URL(serverUrl);
				con = openConnection(url);
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.connect();
				con.getOutputStream().write(guestId.getBytes());
				con.getOutputStream().flush();
				int bufSize = 128; // Max url length 수신 받는다.
				byte[] readBuffer = new byte[bufSize];
				int readLen = 0;
				int totalLen = 0;

				bi = new BufferedInputStream(con.getInputStream());
				// Each read fills the buffer from totalLen onward. A reply of 128 bytes or more is
				// rejected, so the URL may be at most 127 bytes; for example, reads of 100 and
				// then 28 bytes reach 128 and return false.
				while ((readLen = bi.read(readBuffer, totalLen, bufSize
						- totalLen)) != -1) {
					totalLen += readLen;
					if (totalLen >= bufSize) {
						return false;
					}
				}
				manifestUrl = new String(readBuffer, 0, totalLen);
				System.out.println("download From: " + manifestUrl);
				// The status is checked only after the body has been read; any code other than 200
				// returns false.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					return true;
				}
			}
		} finally {
			if (bi != null) {
				try {
					bi.close();
				} catch (Exception x) {
				}
			}
			if (con != null) {
				try {
					con.disconnect();
				} catch (Exception x) {
				}
			}
		}
		return false;
	}

	/**
	 * Extracts each entry of the archive into the archive's own directory, creating parent
	 * directories as needed and reporting each entry to the listener.
	 */
	private void unzip(File file) throws IOException {
		JarFile jarFile = new JarFile(file);
		try {
			Enumeration en = jarFile.entries();
			while (en.hasMoreElements()) {
				JarEntry entry = (JarEntry) en.nextElement();

				if (entry.isDirectory()) {
					// fileInside rejects entry names that resolve outside that directory, and the
					// IOException ends the whole extraction.
					File dir = fileInside(file.getParentFile(), entry.getName());
					if (!dir.exists()) {
						if (listener != null) {
							listener.onStatus("Mkdir:", entry.getName());
						}
						dir.mkdirs();
					}
				} else {
					File f = fileInside(file.getParentFile(), entry.getName());
					if (listener != null) {
						listener.onStatus("Unzip:", entry.getName());
					}

					if (!f.getParentFile().exists()) {
						f.getParentFile().mkdirs();
					}

					BufferedOutputStream bos = null;
					BufferedInputStream bis = null;
					try {
						bis = new BufferedInputStream(jarFile.getInputStream(entry));
						byte buf[] = new byte[bufferSize];
						bos = new BufferedOutputStream(new FileOutputStream(f),
								bufferSize);
						int readLen = 0;
						while ((readLen = bis.read(buf, 0, bufferSize)) != -1) {
							bos.write(buf, 0, readLen);
						}
						bos.flush();
					} finally {
						if (bos != null) {
							try {
								bos.close();
							} catch (Exception x) {
							}
						}
						if (bis != null) {
							try {
								bis.close();
							} catch (Exception x) {
							}
						}
					}
				}
			}
		} finally {
			// Runs even when an entry fails.
			jarFile.close();
		}
	}

	/** The file of the name under dir; a name that leads out of dir is refused. */
	private static File fileInside(File dir, String name) throws IOException {
		File f = new File(dir, name);
		// Both sides are made absolute and normalized so that ".." segments are resolved before
		// the check. For example, dir /a with name ../b gives /b, which is refused.
		// Path.startsWith compares whole name elements, so /ab does not count as inside /a.
		if (!f.toPath().toAbsolutePath().normalize().startsWith(dir.toPath().toAbsolutePath().normalize())) {
			throw new IOException("Outside of " + dir + ": " + name);
		}
		return f;
	}

	/**
	 * Posts the local manifest's file name to the manifest URL and parses the reply body as the
	 * remote Manifest.
	 */
	private Manifest fetchRemoteManifest() throws IOException {
		BufferedInputStream bi = null;
		HttpURLConnection con = null;
		try {
			URL url = new URL(manifestUrl);
			con = openConnection(url);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.connect();
			con.getOutputStream().write(
					(Updater.updatePropertiesPath + "_" + Updater.platform)
							.getBytes());
			con.getOutputStream().flush();
			byte[] readBuffer = new byte[bufferSize];

			bi = new BufferedInputStream(con.getInputStream());
			Manifest m = new Manifest();
			m.load(bi);
			return m;
		} finally {
			if (bi != null) {
				try {
					bi.close();
				} catch (Exception x) {
				}
			}
			if (con != null) {
				try {
					con.disconnect();
				} catch (Exception x) {
				}
			}
		}
	}

	/**
	 * Posts the entry name to the manifest URL and streams the reply into a file of the same name
	 * under the update directory.
	 */
	private void downloadFile(String name) throws IOException {
		BufferedInputStream bi = null;
		BufferedOutputStream bos = null;
		HttpURLConnection con = null;
		// This check runs before any request, so a name that escapes the update directory fails
		// with an IOException before the request is sent.
		File outFile = fileInside(new File(Updater.updateDirPath), name);
		try {
			URL url = new URL(manifestUrl);
			con = openConnection(url);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.connect();
			con.getOutputStream().write(name.getBytes());
			con.getOutputStream().flush();

			if (!outFile.getParentFile().exists()) {
				outFile.getParentFile().mkdirs();
			}
			byte[] readBuffer = new byte[bufferSize];
			int readLen = 0;

			bi = new BufferedInputStream(con.getInputStream());
			try {
				bos = new BufferedOutputStream(
						new FileOutputStream(outFile) );
			} catch (IOException e) {
				// A failure to create the output file becomes a SecurityException, which run
				// reports through onError(null) rather than with a message.
				throw new SecurityException(name);
			}

			while ((readLen = bi.read(readBuffer)) != -1) {
				bos.write(readBuffer, 0, readLen);
				if (listener != null) {
					listener.onDownloadProgress(name, readLen);
				}
				// On pause, this returns right after writing a chunk; finally still closes the
				// streams and the connection, and the bytes written so far stay in the file.
				if (paused) {
					return;
				}
			}
		} finally {
			if (bi != null) {
				try {
					bi.close();
				} catch (Exception x) {
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception x) {
				}
			}
			if (con != null) {
				try {
					con.disconnect();
				} catch (Exception x) {
				}
			}
		}
	}

	/**
	 * Runs on the worker thread. onComplete fires only when every file was processed and
	 * finishInstall returned without an exception; a pause ends the run with onCancelled instead.
	 */
	public void run() {

		if (listener != null) {
			listener.onStart(downloadList.totalSize);
		}

		try {
			int size = downloadList == null ? 0 : downloadList.size();
			if (downloadList != null && size > 0) {
				Enumeration en = downloadList.keys();
				boolean next = false;
				String key = null;
				String value = null;
				// The loop keeps going while paused so that the check below can report onCancelled
				// and return before finishInstall.
				while (paused || en.hasMoreElements()) {
					if(paused) {
						if (listener != null) {
							listener.onCancelled();
						}
						return;
					} 
					if (!next) {
						key = (String) en.nextElement();
						value = downloadList.getProperty(key);
					} else {
						next = false;
					}

					int subLen = value.indexOf(",");
					// For example, the value "2048,..." gives len 2048. A value with no comma
					// makes substring throw, which ends the run through onError.
					int len = new Integer(value.substring(0, subLen));

					if (listener != null) {
						listener.onDownloadStart(key, len);
					}

					try {
						System.out.println("download: " + key);
						downloadFile(key);
					} catch (FileNotFoundException e) {
						// A file the server reports as missing is dropped from remoteManifest, so
						// the saved manifest does not list it.
						remoteManifest.remove(key);
					}

					// onDownloadEnd is skipped for a file that a pause interrupted.
					if (!paused && listener != null) {
						listener.onDownloadEnd(key, len);
					}
				}
			}
			finishInstall();
		} catch (SecurityException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError(null);
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError(e.getMessage());
			}
			return;
		}

		if (listener != null) {
			listener.onComplete();
		}
	}

	/**
	 * Directories recurse, with each directory's own name appended to path. A trailing "_" plus
	 * platform suffix is stripped from file names, and an existing target is deleted before the
	 * move.
	 */
	private void installFiles(String path, File sourceFile) throws IOException {
		if (sourceFile.isDirectory()) {
			File[] files = sourceFile.listFiles();
			for (int i = 0, len = files.length; i < len; i++) {
				installFiles(path + "/" + sourceFile.getName(), files[i]);
			}
		} else {
			String fileName = sourceFile.getName();
			if (fileName.endsWith("_" + Updater.platform)) {
				fileName = fileName.substring(0, fileName.lastIndexOf("_"));
			}

			File f = new File(path, fileName);
			if (!f.exists()) {
				if (!f.getParentFile().exists()) {
					f.getParentFile().mkdirs();
				}
			} else {
				f.delete();
			}

			sourceFile.renameTo(f);
			// A .package file is extracted into its own directory and then deleted.
			if (fileName.endsWith(".package")) {
				unzip(f);
				f.delete();
			}
		}
	}

	public void finishInstall() throws IOException {

		if (listener != null) {
			listener.onInstalling("");
		}

		File updateDir = new File(Updater.updateDirPath);
		File[] subDirs = updateDir.listFiles();
		// Each top-level entry keeps its relative place, e.g. update/lib/a.jar is moved to
		// home/lib/a.jar.
		for (int i = 0, len = subDirs.length; i < len; i++) {
			installFiles(Updater.homeDir, subDirs[i]);
		}

		File manifestFile = new File(Updater.homeDir,
				Updater.updatePropertiesPath + "_" + Updater.platform);
		BufferedOutputStream bos = null;
		try {
			Enumeration keys = remoteManifest.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();

				// Strips the platform suffix from keys, so they match the names installFiles gave
				// the files.
				if (key.endsWith("_" + Updater.platform)) {
					String newKey = key.substring(0, key.lastIndexOf("_"));
					String value = (String) remoteManifest.get(key);
					remoteManifest.remove(key);
					remoteManifest.put(newKey, value);
				}
			}

			// Overwrites the file that readLocalManifest reads on the next check.
			bos = new BufferedOutputStream(new FileOutputStream(manifestFile));

			remoteManifest.store(bos, null);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (Exception x) {
			}
		}
	}
}
