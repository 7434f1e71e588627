/*
 * Reads the device model and Android release strings from android.os.Build.
 */
package com.cmstopcloud.librarys.utils;

import android.os.Build;

public class PhoneInfoUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The Android release, e.g. "9".
     */
    public static String getSystemVerison() {
        return Build.VERSION.RELEASE;
    }
}
