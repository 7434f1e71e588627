/*
 * Image helpers: decode a file sampled down so its longest side fits MAX_SIDE, take a frame from a
 * video and crop it to a thumbnail, and turn a bitmap into base64 JPEG text. The first two return
 * null when their source cannot be read.
 */
package com.drabetro.cloud.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class AppImageUtils {
    /** Longest side of a compressed image, in pixels. */
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the image at path, sampled down by powers of two until its longest side is at most
     * MAX_SIDE. Null when the file cannot be decoded.
     */
    public static Bitmap compressBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, not the pixels, so a large image is measured
        // without loading it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles until it fits: a 4000px side gives 4000/2 = 2000, still over, then 4000/4 =
        // 1000, so sampleSize 4; a side of 1280 or less keeps 1, as does a failed bounds read,
        // where the sides are -1.
        while (side / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // With sampleSize 4, a 4000x3000 image decodes at about 1000x750.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A frame of the video scaled and cropped to width x height, or null when no frame can be
     * read.
     */
    public static Bitmap getVideoBitmap(String videoPath, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally, so the retriever is freed even when the source fails.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT recycles the full frame once the thumbnail is made, so only the
        // returned bitmap may be used.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** JPEG bytes of the bitmap as one line of base64. */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100; the whole JPEG is held in memory before being encoded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
