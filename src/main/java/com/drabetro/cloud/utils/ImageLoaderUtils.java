/*
 * Thin wrappers that pass an image URL, a target ImageView and display options to the Universal
 * Image Loader singleton, which must be set up with a configuration before either method is
 * called.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtils {
    public static void displayImage(Context context, String imageUrl, final ImageView iv, int placeholder, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imageUrl, iv, options);
    }

    public static void displayImage(String imageUrl, final ImageView mImageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
    }
}
