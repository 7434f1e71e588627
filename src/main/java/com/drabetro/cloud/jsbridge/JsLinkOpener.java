/*
 * Opens a URL the page requests in a new LinkActivity started from the held activity, passing it
 * as the url extra.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.activities.LinkActivity;
import com.cmstopcloud.librarys.utils.AnimationUtil;

/**
 * 打开链接: the page's linkOpen url opens in a LinkActivity.
 */
public class JsLinkOpener {
    private Activity activity;

    public JsLinkOpener(Activity activity) {
        this.activity = activity;
    }

    public void openLink(String url) {
        Intent intent = new Intent(activity, LinkActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        // Called right after startActivity so the library's transition applies to this launch.
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
