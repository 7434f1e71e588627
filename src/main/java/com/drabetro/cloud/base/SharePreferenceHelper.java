/*
 * Reads and writes a few app flags and user choices in the default SharedPreferences, the same
 * store TemplateManager reads, so key names must not collide. Every getter supplies its own
 * default for a missing key. Every setter commits with apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * Small user settings and flags, in the default SharedPreferences.
 */
public class SharePreferenceHelper {

    /**
     * Fetched on every call instead of being cached. Any Context of the app gives the same default
     * store.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** 0 when no update version was ignored yet. */
    public static int getLastIgnoreUpdateVersionCode(Context context) {
        return prefs(context).getInt("last_ignore_update_version_code", 0);
    }

    public static void setLastIgnoreUpdateVersionCode(Context context, int versionCode) {
        // Stores the version the user chose to skip. Comparing it with a newer offer is left to
        // the caller.
        prefs(context).edit().putInt("last_ignore_update_version_code", versionCode).apply();
    }

    /** Records now and this build's version code as the last rating answer. */
    public static void setLastRateTimeAndVersionCode(Context context) {
        // Stays 0 if the package lookup fails. The time is still recorded in that case.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both values are written in one edit, so the time and the version code are always saved
        // as a pair.
        prefs(context).edit().putLong("last_rate_time", System.currentTimeMillis())
                .putInt("last_rate_version_code", versionCode).apply();
    }

    /**
     * Detail text size 0-3 (small, middle, big, extra large), default middle. The same key that
     * NewsWebHelper reads through XmlUtils.
     */
    public static int getNewsDetailFontSize(Context context) {
        // The default is 1, meaning middle.
        return prefs(context).getInt("FIVE_TEXT_SIZE", 1);
    }

    public static void setNewsDetailFontSize(Context context, int fontSize) {
        // No range check is made here, so the caller must keep the value within 0-3.
        prefs(context).edit().putInt("FIVE_TEXT_SIZE", fontSize).apply();
    }

    public static boolean hasShowDetailNewsGuide(Context context) {
        // Returns false until setShowDetailNewsGuide(context, true) has been called once.
        return prefs(context).getBoolean("detail_news_guide_shown", false);
    }

    public static void setShowDetailNewsGuide(Context context, boolean shown) {
        prefs(context).edit().putBoolean("detail_news_guide_shown", shown).apply();
    }
}
