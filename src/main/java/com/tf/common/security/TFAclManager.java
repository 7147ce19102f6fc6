package com.tf.common.security;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Access control lists of the program's functions. An ACL is a comma list of
 * entries "path:level", e.g. "insert/picture/from flickr:2", where the path
 * names a menu function; each subject (user) has its own table of levels.
 */
public class TFAclManager {

    /** subject -> (path -> level) */
    private static Hashtable acls = new Hashtable();

    public static synchronized void addAcl(String subject, String acl) {
        Hashtable levels = (Hashtable) acls.get(subject);
        if (levels == null) {
            levels = new Hashtable();
            acls.put(subject, levels);
        }
        StringTokenizer entries = new StringTokenizer(acl, ",");
        while (entries.hasMoreTokens()) {
            String entry = entries.nextToken().trim();
            int colon = entry.lastIndexOf(':');
            if (colon > -1) {
                levels.put(entry.substring(0, colon), entry.substring(colon + 1));
            }
        }
    }
}
