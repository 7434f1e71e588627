/*
 * Saves bitmaps as PNG files under the library's image folder in the app's external files.
 * imageFolder is also the place where MediaUtils asks the camera to write photos.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageLoaderUtil {

    /**
     * Writes bitmap as PNG to the image folder as name + ".png"; name may hold sub folders.
     * A null bitmap (an image that could not be decoded) is an IOException.
     */
    public static void saveBitmapToFile(Context context, Bitmap bitmap, String name) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap for " + name);
        }
        File file = new File(imageFolder(context), name + ".png");
        // Creates the image folder and any sub folders from name. A failure here surfaces as
        // FileNotFoundException from the stream.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect; the stream is closed even if
            // compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The library's image folder: "images" in the app's external files folder.
     */
    static File imageFolder(Context context) {
        return new File(context.getExternalFilesDir(null), "images");
    }
}
