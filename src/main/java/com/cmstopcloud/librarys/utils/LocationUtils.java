/*
 * Keeps a lazily created singleton that reads the Tencent location SDK's last known location and
 * formats its area names.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

/**
 * The device location through the Tencent location SDK. init must run once (at app start) before
 * any fix can be had.
 */
public class LocationUtils {
    private static LocationUtils instance;
    private Context context;

    public static synchronized LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeping the application context means the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The last known fix, or null when there is none or init has not run.
     */
    public TencentLocation getLocation() {
        // Nothing here asks for new fixes, so this returns whatever location the SDK last had.
        return context == null ? null : TencentLocationManager.getInstance(context).getLastKnownLocation();
    }

    /**
     * "province,city,district" of the current fix, or "" without one.
     */
    public String getAreas() {
        TencentLocation location = getLocation();
        if (location == null) {
            return "";
        }
        // Each part is whatever the SDK returns, so a missing part shows up as empty or "null",
        // for example "A,B,".
        return location.getProvince() + "," + location.getCity() + "," + location.getDistrict();
    }
}
