/*
 * Reads a package archive by loading the whole file into memory, walking it with a ZipInputStream,
 * and looking up each streamed entry in a ZipFile for its size and directory flag. Each file
 * entry's bytes are stored under its entry name in the given map. Failures are printed rather than
 * thrown, so the map may hold only the entries read before an error.
 */
package com.tf.webtop.pkg;

import com.tf.common.debug.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

class JarStreamLoader implements ArchiveReader {

	public void readEntriesInto(File f, Hashtable dataMap) {
		FileInputStream in;
		ZipInputStream zin;
		ZipFile zf;
		try {
			in = new FileInputStream(f);
			zf = new ZipFile(f);
		} catch (Throwable t) {
			t.printStackTrace();
			if (DebugLog.enabled) {
				System.out.println(" hash... return. ");
			}
			// If either the stream or the ZipFile cannot be opened, the map is left untouched.
			return;
		}

		// The whole archive is buffered, so its length must fit an int.
		int len = (int) f.length();
		byte[] data = new byte[len];
		try {
			int offset = 0;
			int size = 0;
			do {
				if ((size = in.read(data, offset, len - offset)) == -1) {
					break;
				}
			} while ((offset += size) < len);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		zin = new ZipInputStream(new ByteArrayInputStream(data));
		ZipEntry streamEntry;
		try {
			while ((streamEntry = zin.getNextEntry()) != null) {
				// The size comes from the ZipFile's central directory because a streamed entry may
				// not carry its size before its data.
				ZipEntry ze = zf.getEntry(streamEntry.getName());
				if (ze.isDirectory()) {
					continue;
				}
				len = (int) ze.getSize();
				data = new byte[len];
				int offset = 0;
				int size = 0;
				do {
					// Reads from the current stream entry until its size is filled or the entry
					// ends.
					if ((size = zin.read(data, offset, len - offset)) == -1) {
						break;
					}
				} while ((offset += size) < len);
				dataMap.put(ze.getName(), data);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				zin.close();
				zf.close();
			} catch (IOException e) {
			}
		}
	}
}
