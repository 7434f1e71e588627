/*
 * Exposes the template settings as typed getters over the default SharedPreferences. Nothing here
 * writes them. Every key falls back to a fixed default or a string resource, so the getters never
 * need a null check on a missing key.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zsha.activity.R;

/**
 * The app template's settings, kept in the default SharedPreferences. Missing keys fall back to
 * the shipped defaults below (the Youliao pair to res/values/template.xml).
 */
public class TemplateManager {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Template number; 5 is the "five" style. */
    public static int getTemplates(Context context) {
        // Falls back to 5 when the key is missing.
        return prefs(context).getInt("templates", 5);
    }

    /** Start and end colours of the theme gradient. */
    public static int[] getGradientThemeColor(Context context) {
        SharedPreferences sp = prefs(context);
        // Index 0 is the start colour and index 1 the end colour. Each falls back on its own, so
        // if only one key is stored, a saved colour is paired with a default one.
        return new int[]{sp.getInt("gradient_theme_color_start", 0xFFF06A4F), sp.getInt("gradient_theme_color_end", 0xFFD83A3A)};
    }

    public static int getNavType(Context context) {
        // Falls back to 5, the same default as getTemplates.
        return prefs(context).getInt("nav_type", 5);
    }

    /** Sent to the upload service as modules=common:n. */
    public static int getApiVersion(Context context) {
        return prefs(context).getInt("api_version", 1);
    }

    /** Url of the icon shared with links; empty means the app icon is used. */
    public static String getBackiconUrl(Context context) {
        // Returns an empty string rather than null when unset, so callers test the length.
        return prefs(context).getString("backicon_url", "");
    }

    /**
     * Returns the same value as getBackiconUrl.
     */
    public static String getBackIcon(Context context) {
        return getBackiconUrl(context);
    }

    /** Encrypted, returned as stored; NewsConverter.decryptWithPublicKey decrypts it. */
    public static String getYouLiaoAppId(Context context) {
        // The resource default is used only when the key is absent. A stored empty string is
        // returned as is.
        return prefs(context).getString("youliao_app_id", context.getString(R.string.template_youliao_app_id));
    }

    public static String getYouLiaoAppSecret(Context context) {
        // Follows the same fallback pattern as getYouLiaoAppId, with its own key and resource.
        return prefs(context).getString("youliao_app_secret", context.getString(R.string.template_youliao_app_secret));
    }
}
