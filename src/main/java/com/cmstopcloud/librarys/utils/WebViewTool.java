/*
 * Deletes a file tree depth first. listFiles gives null for a plain file, which ends the
 * recursion. A folder is deleted last because it must be empty first.
 */
package com.cmstopcloud.librarys.utils;

import java.io.File;

public class WebViewTool {

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
