/*
 * Reads facts about the device from Android: the screen width in pixels from the display metrics,
 * and a device id that prefers ANDROID_ID and otherwise uses a random UUID kept in private shared
 * preferences.
 */
package com.drabetro.ctmediacloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * The width follows the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The device's ANDROID_ID. Without one, a random id made once and kept in the app's files.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID counts as missing.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("cms_device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        // Created only on the first call without an ANDROID_ID; apply writes in the background,
        // but later calls read the value from the in-memory preferences.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
