/*
 * Runs once per process, before any activity starts. It sets the image folder path, registers
 * foreground tracking, then sets up the image loader, org.xutils, location and the news-feeds SDK
 * in that order.
 */
package com.drabetro.cloud.base;

import android.app.Application;

import com.cmstopcloud.librarys.utils.LocationUtils;
import com.drabetro.cloud.comment.AppForegroundTracker;
import com.drabetro.cloud.comment.NewsDataLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import java.io.File;

/**
 * The app's Application: sets up foreground tracking, the image loader, xUtils and the news-feeds
 * SDK.
 */
public class CmsCloudApplication extends Application {
    /** LogUtils writes nothing unless this is set. */
    public static boolean DEBUG_LOG = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so later code finds the path; the folder itself is not created here.
        AppConfig.IMAGE_FLODER_PATH = new File(getExternalFilesDir(null), "images").getAbsolutePath() + File.separator;
        // Registered before any activity starts, so the tracker sees every activity's lifecycle
        // from the first one.
        registerActivityLifecycleCallbacks(AppForegroundTracker.getInstance().getLifecycleCallbacks());
        // ImageLoader must be initialised before it is used to load or display images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        x.Ext.init(this);
        LocationUtils.getInstance().init(this);
        // The SDK must be built before it is configured with the template's app info.
        NewsDataLoader.getInstance().initNewsFeedsSdk(this);
        NewsDataLoader.getInstance().configureNewsFeedsSdk(this);
    }
}
