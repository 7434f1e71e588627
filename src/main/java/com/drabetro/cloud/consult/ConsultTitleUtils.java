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
    public static String getConsultTitle(Activity context) {
        // Uses the "consult_title" extra when it is present and non-empty. A missing intent or an
        // empty extra falls back to the consult string resource.
        String str = context.getString(R.string.consult);
        if (context.getIntent() == null) {//为空
            str = context.getString(R.string.consult);
        } else {
            if (StringUtils.isEmpty(context.getIntent().getStringExtra(
                    "consult_title"))) {
                str = context.getString(R.string.consult);
            } else {
                str = context
                        .getIntent().getStringExtra(
                                "consult_title");
            }
        }
        return str;
    }

    /**
     * 在Fragment中获取title
     */
    public static String getConsultTitle(Fragment context) {
        // Fragments read the "title" argument, not "consult_title". Null arguments or an empty
        // title fall back to the consult string resource.
        String str = context.getString(R.string.consult);
        if (context.getArguments() == null) {//为空
            str = context.getString(R.string.consult);
        } else {
            if (StringUtils.isEmpty(context.getArguments().getString(
                    "title"))) {
                str = context.getString(R.string.consult);
            } else {
                str = context
                        .getArguments().getString(
                                "title");
            }
        }
        return str;
    }
}
