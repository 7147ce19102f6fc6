/*
 * Contract for copying a package archive's file entries into a name-to-bytes map.
 */
package com.tf.webtop.pkg;

import java.io.File;
import java.util.Hashtable;

interface ArchiveReader {

	void readEntriesInto(File file, Hashtable dataMap);
}
