/*
 * Splits the last name of a path at its final dot, keeping either the part before it or the part
 * after it.
 */
package com.drabetro.ctmediacloud.util;

import java.io.File;

public class FileUtils {

    /**
     * The file's name without its extension: /a/b/clip.mp4 gives clip.
     */
    public static String getFileWithNoSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole: .nomedia gives .nomedia, and
        // archive.tar.gz gives archive.tar.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The file's extension without the dot: /a/b/clip.mp4 gives mp4, a name without one gives "".
     */
    public static String getFileSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // For .nomedia the suffix is "", while archive.tar.gz gives gz.
        return dot > 0 ? name.substring(dot + 1) : "";
    }
}
