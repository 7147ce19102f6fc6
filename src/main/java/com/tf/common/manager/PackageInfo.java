package com.tf.common.manager;

/**
 * What the registry says of a package file.
 */
public class PackageInfo {
    private final String fileName;
    private final int revision;
    private final long length;
    private final long checksum;

    public PackageInfo(String fileName, int revision, long length, long checksum) {
        this.fileName = fileName;
        this.revision = revision;
        this.length = length;
        this.checksum = checksum;
    }

    public int getRevision() {
        return revision;
    }

    /** The same file with the same length and checksum. */
    public boolean matches(PackageInfo other) {
        return other != null && fileName.equals(other.fileName) && length == other.length
                && checksum == other.checksum;
    }

    long getLength() {
        return length;
    }

    long getChecksum() {
        return checksum;
    }
}
