/*
 * Counts created and started activities through one shared set of lifecycle callbacks to tell when
 * the whole app moves between foreground and background. When the started count falls to zero, the
 * app is marked as in background with a timestamp and a background event goes to the default
 * EventBus. The next activity start posts a foreground event, and if at least 30 seconds have
 * passed it also sends a start report request. When the created count falls to zero, the start
 * report is sent and a destroy event is posted. None of this runs until the object from
 * getLifecycleCallbacks is registered with the Application.
 */
package com.drabetro.cloud.comment;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.zt.player.EBFloatVideoEntity;

import de.greenrobot.event.EventBus;

/**
 * 应用的前后台状态追踪器
 */
public class AppForegroundTracker {
    /**
     * Built lazily on the first getInstance call and shared after that.
     */
    private static AppForegroundTracker instance;
    /**
     * Activities between onActivityStarted and onActivityStopped; zero means none is visible.
     */
    private int startedCount = 0;
    /**
     * Activities created and not yet destroyed, across the whole app.
     */
    private int createdCount = 0;
    private boolean inBackground = false;
    /**
     * Wall-clock milliseconds when startedCount last reached zero, used to measure how long the
     * app stayed away.
     */
    private long backgroundTimestamp;

    public int getCreatedCount() {
        return createdCount;
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each building one.
     */
    public static AppForegroundTracker getInstance() {
        if (null == instance) {
            synchronized (AppForegroundTracker.class) {
                if (null == instance) {
                    instance = new AppForegroundTracker();
                }
            }
        }
        return instance;
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    /**
     * All activities share this one callback object, so the counters on the singleton total over
     * the whole app.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            createdCount++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the first start after the app went to background takes this branch. Example:
            // background at t=0, start at t=45000 ms gives 45000 >= 30000, so the start is
            // reported and the foreground event posted; a start at t=10000 only posts the
            // foreground event.
            if (inBackground) {
                if (System.currentTimeMillis() - backgroundTimestamp >= 30000) {
                    reportAppStart();
                }
                postForegroundEvent();
            }
            inBackground = false;
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // Only the stop that brings the count to zero marks background, so moving from one
            // activity to another does not flip the state when the new one starts before the old
            // one stops.
            if (startedCount == 0) {
                inBackground = true;
                backgroundTimestamp = System.currentTimeMillis();
                postBackgroundEvent();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            createdCount--;
            // Reached when the last created activity is destroyed.
            if (createdCount == 0) {
                reportAppStart();
                postDestroyEvent();
            }
        }
    };

    private void postBackgroundEvent() {
        EventBus.getDefault().post(new EBFloatVideoEntity(1391));
    }

    private void postForegroundEvent() {
        EventBus.getDefault().post(new EBFloatVideoEntity(1392));
    }

    private void postDestroyEvent() {
        EventBus.getDefault().post(new EBFloatVideoEntity(1389));

    }

    private void reportAppStart() {
        // The response string goes to onStartResult, which does nothing with it; errors and
        // completion are ignored.
        CTMediaCloudRequest.getInstance().requestAppStartTj("start", String.class, new rx.Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
                onStartResult(s);
            }

            public void onStartResult(String response) {
            }

        });
    }
}
