/*
 * Wraps android.util.Log so that debug, info, warn, error, verbose and wtf write output only while
 * CmsCloudApplication.DEBUG_LOG is true, and do nothing otherwise. A message can be a string, a
 * throwable alone (warn and wtf only), or a string plus a throwable. The log tag differs between
 * these groups.
 */
package com.drabetro.cloud.utils;

import android.util.Log;

import com.drabetro.cloud.base.CmsCloudApplication;

/**
 * 控制台log打印
 */
public class LogUtils {
    /**
     * 调试
     *
     * @param TAG
     * @param content
     */
    public static void debug(String TAG, String content) {
        // The concatenation happens only inside this check, but the caller's arguments are still
        // evaluated when logging is off. Costly message building at a call site still takes time.
        if (CmsCloudApplication.DEBUG_LOG) {
            // The string-only variants log under the fixed tag "DRABETRO" with TAG as a message
            // prefix, e.g. "Home:loaded".
            Log.d("DRABETRO", TAG + ":" + content);
        }
    }


    /**
     * 信息
     *
     * @param TAG
     * @param content
     */
    public static void info(String TAG, String content) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.i("DRABETRO", TAG + ":" + content);
        }
    }

    public static void error(String TAG, String content) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.e("DRABETRO", TAG + ":" + content);
        }
    }

    public static void verbose(String TAG, String content) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.v("DRABETRO", TAG + ":" + content);
        }
    }

    public static void warn(String TAG, String content) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.w("DRABETRO", TAG + ":" + content);
        }
    }

    /**
     * Log.wtf reports a condition that should never happen. Depending on system settings, Android
     * may end the process after logging it.
     */
    public static void wtf(String TAG, String content) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.wtf("DRABETRO", TAG + ":" + content);
        }
    }

    /**
     * TAG is not used here. Only the throwable is logged, under "DRABETRO".
     */
    public static void warn(String TAG, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            // With no message, Log.w prints the throwable's stack trace as the message.
            Log.w("DRABETRO", tr);
        }
    }

    public static void wtf(String TAG, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.wtf("DRABETRO", tr);
        }
    }

    /**
     * Variants that take both content and a throwable log under TAG itself, not "DRABETRO".
     */
    public static void warn(String TAG, String content, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            // The caller's TAG becomes the Android log tag here, so filtering by DRABETRO will not
            // show these lines.
            Log.w(TAG, content, tr);
        }
    }

    public static void error(String TAG, String content, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.e(TAG, content, tr);
        }
    }

    public static void debug(String TAG, String content, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.d(TAG, content, tr);
        }
    }


    public static void info(String TAG, String content, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.i(TAG, content, tr);
        }
    }

    public static void verbose(String TAG, String content, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.v(TAG, content, tr);
        }
    }


    public static void wtf(String TAG, String content, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.wtf(TAG, content, tr);
        }
    }


}
