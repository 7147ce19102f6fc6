/*
 * Reads a package archive through ZipFile, copying each file entry's bytes into the given map
 * under its entry name.
 */
package com.tf.webtop.pkg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipFileLoader implements ArchiveReader {

	public void readEntriesInto(File file, Hashtable dataMap) {
		String entryName;
		InputStream in;

		ZipFile jar;
		try {
			jar = new ZipFile(file);
		} catch (Throwable t) {
			t.printStackTrace();
			// An archive that cannot be opened leaves the map untouched.
			return;
		}
		// all the entries of a file.
		for (Enumeration ename = jar.entries(); ename.hasMoreElements();) {
			ZipEntry ze = (ZipEntry) ename.nextElement();
			if (ze.isDirectory()) {
				continue;
			}
			entryName = ze.getName();
			byte[] data = null;
			int length = (int) ze.getSize();
			data = new byte[length];
			try {
				int offset = 0;
				in = jar.getInputStream(ze);
				// The loop stops at end of stream or once the entry's size is filled; a zero-size
				// entry reads 0 bytes and stops at once.
				for (int read; (read = in.read(data, offset, length - offset)) != -1 && offset < length; offset += read)
					;
				dataMap.put(entryName, data);
			} catch (IOException e) {
				e.printStackTrace(System.out);
				// An IOException ends the whole loop, so the map keeps only the entries read
				// before it.
				break;
			}
		} // all the entries
		try {
			jar.close();
		} catch (IOException ioe) {
		}
	}
}
