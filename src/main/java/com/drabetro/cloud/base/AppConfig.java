/*
 * Static values read across the app; IMAGE_FLODER_PATH stays null until the Application's onCreate
 * sets it.
 */
package com.drabetro.cloud.base;

public class AppConfig {
    /**
     * Folder of the app's saved images, ending with a separator: "images" in the app's external
     * files folder, where ImageLoaderUtil.saveBitmapToFile writes. Set by CmsCloudApplication.
     */
    public static String IMAGE_FLODER_PATH;
    /** Statistics types sent with CTMediaCloudRequest.requestTj: 0 view, 1 share. */
    public static String[] TJs = {"view", "share"};
}
