/*
 * Thin wrapper over the default SharedPreferences: every getInstance call builds a new wrapper,
 * reads return the stored int or the given default, and saveKey writes a long asynchronously
 * through apply.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences.
 */
public class XmlUtils {
    private final SharedPreferences sp;

    private XmlUtils(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public int getKeyIntValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void saveKey(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
