/*
 * Holds the saved state of one package file and turns it into and out of one text value of seven
 * comma-separated numbers.
 */
package com.tf.common.manager;

/**
 * The saved state of a downloaded package file.
 * Status 1: saved before or while downloading; 2: the checksum differs; 0: current.
 */
public class PackageState {
    private final PackageInfo info;
    private final long checksum;
    /**
     * The only mutable field; setStatus changes it after construction.
     */
    private int status;
    private final long length;
    private final long localChecksum;

    public PackageState(PackageInfo info, long checksum, int status, long length, long localChecksum) {
        this.info = info;
        this.checksum = checksum;
        this.status = status;
        this.length = length;
        this.localChecksum = localChecksum;
    }

    public PackageInfo getPackageInfo() {
        return info;
    }

    public long getChecksum() {
        return checksum;
    }

    public long getLength() {
        return length;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Order: revision, registry length, registry checksum, checksum, status, length, local
     * checksum; the file name is not written, since it is the key under which the value is stored.
     */
    String encode() {
        return info.getRevision() + "," + info.getLength() + "," + info.getChecksum() + "," + checksum + ","
                + status + "," + length + "," + localChecksum;
    }

    /**
     * Reads the fields in the order encode writes them and takes the file name from the caller; a
     * non-numeric field throws NumberFormatException.
     */
    static PackageState decode(String fileName, String value) {
        String[] v = TextUtil.split(value, ",");
        PackageInfo info = new PackageInfo(fileName, Integer.parseInt(v[0]), Long.parseLong(v[1]),
                Long.parseLong(v[2]));
        return new PackageState(info, Long.parseLong(v[3]), Integer.parseInt(v[4]), Long.parseLong(v[5]),
                Long.parseLong(v[6]));
    }
}
