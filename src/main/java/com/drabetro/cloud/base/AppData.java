/*
 * A lazily created singleton that reads the stored update information. Nothing is cached, so each
 * call parses the preference again.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drabetro.cloud.entities.UpdateAppEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;

/**
 * Data the app keeps between runs: the last update information, as JSON under "update_app" in the
 * default SharedPreferences.
 */
public class AppData {
    private static AppData instance;

    public static AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    /** Null when no update information is kept. */
    public UpdateAppEntity getUpdateAppEntity(Context context) {
        // Read only here: this class never writes "update_app".
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("update_app", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed JSON is caught and treated like no stored data.
            return FastJsonTools.createJsonBean(json, UpdateAppEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
