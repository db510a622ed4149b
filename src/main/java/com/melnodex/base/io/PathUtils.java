package com.melnodex.base.io;

import java.io.File;

/**
 * Joins path parts with the file separator.
 */
public class PathUtils {

    private PathUtils() {
    }

    /**
     * parent + "/" + child; a trailing separator on parent is not doubled.
     */
    public static String join(String parent, String child) {
        if (parent.endsWith(File.separator)) {
            return parent + child;
        }
        return parent + File.separator + child;
    }
}
