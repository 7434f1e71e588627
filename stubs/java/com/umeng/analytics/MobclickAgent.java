// Stand-in for Umeng's com.umeng.analytics.MobclickAgent (analytics, plain): nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
