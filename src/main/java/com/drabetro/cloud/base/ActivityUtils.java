/*
 * Static helpers that hold no state. The feature switches and the theme colour are read from the
 * default preferences on every call, with a default when the key is absent. The start helpers
 * build the intent, launch it, then apply AnimationUtil's transition with 0. The account helpers
 * read the stored login through AccountUtils to sign in to the comment SDK or to request points.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.SelectImageActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;

import java.util.ArrayList;

/**
 * Screen starts and app switches (comment systems, theme colour) read from the default
 * SharedPreferences.
 */
public class ActivityUtils {

    /**
     * The same default preferences file that AccountUtils and AppData use.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The app's own comment system; it takes precedence over Changyan. */
    public static boolean isOpenSysComment(Context context) {
        // Defaults to on when the key was never written.
        return prefs(context).getBoolean("open_sys_comment", true);
    }

    /** Changyan (Sohu) comments. */
    public static boolean isOpenChangYan(Context context) {
        // Defaults to off when the key was never written.
        return prefs(context).getBoolean("open_changyan", false);
    }

    /** Whether posting a system comment needs a logged-in account. */
    public static boolean isLoginToSysComment(Context context) {
        return prefs(context).getBoolean("login_to_sys_comment", true);
    }

    public static int getThemeColor(Context context) {
        // Without a stored value this returns a fixed ARGB colour with full alpha.
        return prefs(context).getInt("theme_color", 0xFFD83A3A);
    }

    /** The app id the comment module files a content's comments under: the content's own. */
    public static int getModuleAppId(int appId) {
        // Identity mapping: app id 7 files its comments under 7.
        return appId;
    }

    /** The login screen posts a LoginAccountEntity with this type when it succeeds. */
    public static void startLoginActivity(Context context, LoginType type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginType", type);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the login screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    /**
     * Opens the detail screen with the bundle plus "newItem", "openType" and "position". The
     * intent's flags are kept.
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem newItem, int openType, int position) {
        // The caller's bundle is written into, so these keys change for the caller too, and any
        // earlier values under them are replaced.
        bundle.putSerializable("newItem", newItem);
        bundle.putInt("openType", openType);
        bundle.putInt("position", position);
        // setClass replaces any component the intent had; its flags and earlier extras stay, and
        // putExtras merges the bundle over them.
        intent.setClass(context, NewsDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    /** Opens the detail screen with the bundle plus "newItem" and "isFromJsSdk". */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem newItem, boolean isFromJsSdk) {
        bundle.putSerializable("newItem", newItem);
        bundle.putBoolean("isFromJsSdk", isFromJsSdk);
        intent.setClass(context, NewsDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    /** The picker gets the images already chosen under "imageList". */
    public static void startSelectImageActivity(Activity activity, ArrayList<String> imageList, int requestCode) {
        Intent intent = new Intent(activity, SelectImageActivity.class);
        intent.putStringArrayListExtra("imageList", imageList);
        // The picker's answer returns to this activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /** Explains a denied permission; each button closes the dialog after the listener runs. */
    public static void showPermDialog(Context context, int messageResId, final DialogUtils.OnAlertDialogListener listener) {
        // One listener serves both buttons: which tells positive from negative, and the button
        // view is looked up on the dialog.
        DialogInterface.OnClickListener clicker = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // listener must not be null, as either button calls it.
                    listener.onPositiveClick(alertDialog, alertDialog.getButton(which));
                } else {
                    listener.onNegativeClick(alertDialog, alertDialog.getButton(which));
                }
            }
        };
        new AlertDialog.Builder(context)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, clicker)
                .setNegativeButton(android.R.string.cancel, clicker)
                .show();
    }

    /**
     * Signs the app's logged-in account into Changyan; callBack hears the result (an error when
     * nobody is logged in).
     */
    public static void loginCyanSDK(Context context, CallBack callBack) {
        AccountEntity account = AccountUtils.getAccountEntity(context);
        AccountInfo info = null;
        if (account != null) {
            info = new AccountInfo();
            info.isv_refer_id = account.getMemberid();
            info.nickname = account.getNickname();
        }
        CyanSdk.getInstance(context).setAccountInfo(info, callBack);
    }

    /** Asks the CMS to credit the logged-in member with the points of action; the answer is not used. */
    public static void getIntegarl(Context context, String action) {
        // Without a login nothing is sent, so no request goes out with an empty member id.
        if (!AccountUtils.isLogin(context)) {
            return;
        }
        // Both callbacks are empty, so failures are ignored as well and the caller hears nothing.
        CTMediaCloudRequest.getInstance().requestIntegarl(AccountUtils.getMemberId(context), action, String.class,
                new CmsBackgroundSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure(String errMsg) {
                    }
                });
    }
}
