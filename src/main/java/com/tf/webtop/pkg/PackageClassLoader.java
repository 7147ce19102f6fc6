/*
 * Serves classes and resources from bytes held in memory. addFile hands each new archive to an
 * ArchiveReader, which fills classBytes with entry names such as "foo/Bar.class" mapped to
 * contents. loadClass tries the system loader, then classes already defined here, then those
 * bytes. A class's bytes are dropped once it is defined.
 */
package com.tf.webtop.pkg;

import com.tf.common.debug.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A ClassLoader that loads classes/resources read to memory (as byte[]) from
 * package files.
 */
class PackageClassLoader extends ClassLoader {

	/**
	 * Holds file names, not paths, so a second archive with the same name from another directory
	 * is rejected.
	 */
	private Vector loadedFiles = new Vector();

	/** 파일명 to byte[] */
	private Hashtable classBytes = new Hashtable(6000, (float) 0.9);

	private ArchiveReader loader = null;

	public PackageClassLoader() {
		String standaloneStr = System.getProperty("");
		if (standaloneStr != null && standaloneStr.equalsIgnoreCase("true")) {
			// A system property equal to "true", ignoring case, selects the ZipFile-based reader;
			// any other value or no value selects the stream-based reader.
			loader = new ZipFileLoader();
		} else {
			loader = new JarStreamLoader();
		}
	}

	/**
	 * 이미 읽은 파일은 skip.
	 */
	public void addFile(File file) {
		if (loadedFiles.contains(file.getName())) {
			if (DebugLog.enabled) {
				System.out.println("[FCL] addFile:reject:" + file.getName());
			}
			return;
		}
		loadedFiles.addElement(file.getName());
		if (DebugLog.enabled) {
			System.out.println("[FCL] addFile:" + file.getName());
		}
		loader.readEntriesInto(file, classBytes);
	}

	/** @return as foo/bar.class */
	private String toClassResourceName(String name) {
		// Example: "com.x.Foo" becomes "com/x/Foo.class". Every '.' is already '/', so the suffix
		// is always appended.
		String fname = name.replace('.', '/');
		if (fname.endsWith(".class") == false)
			fname += ".class";
		return fname;
	}

	private byte[] findClassBytes(String name) {
		String clsname = toClassResourceName(name);
		return (byte[]) classBytes.get(clsname);
	}

	protected synchronized Class loadClass(String name, boolean resolve)
			throws ClassNotFoundException {
		if (DebugLog.enabled) {
			if (name.indexOf('/') != -1) {
				DebugLog.warn("@@@@@@@@@@@@@@@@@ SLASH_NOTATION VIOLATED !!! : "
						+ name);
			}
		}
		Class c = null;
		try {
			// first try default system loader
			c = findSystemClass(name);
			if (resolve) {
				resolveClass(c);
			}
			return c;
		} catch (ClassNotFoundException e) {
			// go ahead...
		}
		// check if it's already loaded
		c = findLoadedClass(name);
		if (c != null) {
			if (resolve) {
				resolveClass(c);
			}
			return c;
		}
		// locate in jar...
		byte[] data = findClassBytes(name);
		if (data != null) {
			c = defineClass(name, data, 0, data.length);
			if (resolve) {
				resolveClass(c);
			}
			// Removing the bytes frees memory; later requests use findLoadedClass, and
			// getResourceAsStream can no longer return this class file.
			classBytes.remove(toClassResourceName(name));
			return c;
		}
		// this class is not found...
		throw new ClassNotFoundException(name);
	}

	public InputStream getResourceAsStream(String name) {
		// Takes the name as given, such as "foo/bar.properties", with no conversion.
		byte[] bytes = (byte[]) classBytes.get(name);
		if (bytes != null) {
			return new ByteArrayInputStream(bytes);
		}
		return getSystemResourceAsStream(name);
	}

	public URL getResource(String name) {
 		// Resources held only in memory are not visible here, only through getResourceAsStream.
 		return getSystemResource(name);
	}
}
