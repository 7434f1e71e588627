/*
 * Measures a file or folder tree and converts bytes into the unit chosen by sizeType.
 */
package com.cmstopcloud.librarys.utils;

import java.io.File;

public class FileUtlis {

    /**
     * Size of a file, or of everything under a folder, in bytes (sizeType 1), KB (2), MB (3) or
     * GB (4). A missing path has size 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        double size = sizeOf(new File(filePath));
        // sizeType 1 or less divides zero times, and values above 4 are treated as 4. Example:
        // 3,145,728 bytes with sizeType 3 is divided twice and gives 3.0.
        for (int i = 1; i < sizeType && i < 4; i++) {
            size /= 1024;
        }
        return size;
    }

    private static long sizeOf(File file) {
        // A missing path is not a directory, and its length is 0.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for a folder that cannot be listed, and that folder then counts
        // as 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
