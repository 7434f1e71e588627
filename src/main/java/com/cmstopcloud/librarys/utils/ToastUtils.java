/*
 * Shows a short toast and skips null or empty text, so callers need no check of their own.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows a short toast; a null or empty message shows nothing.
     */
    public static void show(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
