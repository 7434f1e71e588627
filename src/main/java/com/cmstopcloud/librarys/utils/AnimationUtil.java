/*
 * Picks an activity's pending window transition from the platform's stock animations.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

public class AnimationUtil {

    /**
     * Sets the window transition right after an activity was started (type 0) or finished
     * (type 1). Other types and a context that is not an Activity do nothing.
     */
    public static void setActivityAnimation(Context context, int type) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (type == 0) {
            // Type 0, after a start: the new screen fades in while the old one fades out.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (type == 1) {
            // Type 1, after a finish: the revealed screen slides in from the left while the
            // closing one slides out to the right.
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
