/*
 * Keeps the logged-in account as one JSON string in the default preferences. Every read parses it
 * again, so isLogin and getMemberId each reparse, and a string that fails to parse reads as logged
 * out.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drabetro.cloud.entities.AccountEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;

/**
 * The signed-in account, kept as JSON under "account" in the default SharedPreferences.
 */
public class AccountUtils {

    /** Null when nobody is logged in. */
    public static AccountEntity getAccountEntity(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("account", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Parse errors are caught and reported as no account.
            return FastJsonTools.createJsonBean(json, AccountEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stored by the login screen; null logs out. */
    public static void setAccountEntity(Context context, AccountEntity entity) {
        String json = null;
        try {
            // If serialising fails, json stays null and the stored account is cleared, just as on
            // a logout.
            json = entity == null ? null : FastJsonTools.createJsonString(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("account", json).apply();
    }

    public static boolean isLogin(Context context) {
        return getAccountEntity(context) != null;
    }

    /** Empty when nobody is logged in. */
    public static String getMemberId(Context context) {
        AccountEntity entity = getAccountEntity(context);
        // A logged-in account with no member id also gives the empty string.
        return entity == null || entity.getMemberid() == null ? "" : entity.getMemberid();
    }
}
