/*
 * Chooses the title for the consult screen. It uses the text the caller passed in, and falls back
 * to the R.string.consult resource when the Intent or arguments are null or the passed text is
 * null or empty.
 */
package com.drabetro.cloud.consult;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.cmstopcloud.librarys.utils.StringUtils;
import com.zsha.activity.R;

/**
 * 咨询 标题设置工具类
 */
public class ConsultTitleUtils {
    /**
     * 在Activity中获取title
     */
    public static String getConsultTitle(Activity activity) {
        // The default is set first; the branches below replace it only when a non-empty extra
        // under "consult_title" is present.
        String title = activity.getString(R.string.consult);
        if (activity.getIntent() == null) {//为空
            title = activity.getString(R.string.consult);
        } else {
            if (StringUtils.isEmpty(activity.getIntent().getStringExtra(
                    "consult_title"))) {
                title = activity.getString(R.string.consult);
            } else {
                title = activity
                        .getIntent().getStringExtra(
                                "consult_title");
            }
        }
        return title;
    }

    /**
     * 在Fragment中获取title
     */
    public static String getConsultTitle(Fragment fragment) {
        // The fragment version reads the argument key "title", not "consult_title", so callers
        // must put the text under that key.
        String title = fragment.getString(R.string.consult);
        if (fragment.getArguments() == null) {//为空
            title = fragment.getString(R.string.consult);
        } else {
            if (StringUtils.isEmpty(fragment.getArguments().getString(
                    "title"))) {
                title = fragment.getString(R.string.consult);
            } else {
                title = fragment
                        .getArguments().getString(
                                "title");
            }
        }
        return title;
    }
}
