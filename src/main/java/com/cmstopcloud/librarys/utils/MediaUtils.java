/*
 * Starts the system camera so that the photo is written straight into a file in the image folder
 * shared with ImageLoaderUtil.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class MediaUtils {

    /**
     * Opens the camera app for a photo saved as fileName in the image folder (see
     * ImageLoaderUtil); the result comes back to the activity with requestCode. The file is
     * handed over through the app's FileProvider ("<package>.fileprovider").
     */
    public static void startCamera(Activity activity, int requestCode, String fileName) {
        File folder = ImageLoaderUtil.imageFolder(activity);
        folder.mkdirs();
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // image folder; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(folder, fileName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write to, and read, the content uri for this request.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
