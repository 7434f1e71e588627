/*
 * Holds a lazily created singleton list of activities. Every method synchronizes on that one
 * instance. Activities stay referenced until finishActivity or finishAllActivity removes them.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so they can be finished together.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes the activity from the list and finishes it unless it is already finishing.
     */
    public synchronized void finishActivity(Activity activity) {
        // remove returns false for an activity that was never added, and that activity is still
        // finished.
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public synchronized void finishAllActivity() {
        // Iterates over a copy because finishActivity removes from the live list, which would
        // otherwise throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }
}
