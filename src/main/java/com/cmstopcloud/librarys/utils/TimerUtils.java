/*
 * Formats timestamps for display: news times read as relative within the past day and as a date
 * with year otherwise, and refresh times get a fixed label to the minute.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimerUtils {

    /**
     * Within the last day a relative time ("5 minutes ago"), otherwise the date.
     */
    public static String friendly_time_news(Context context, long timeMillis) {
        long now = System.currentTimeMillis();
        // A future time fails the first test and so gets the date form. A time exactly one day old
        // does too, since the gap must be strictly under DAY_IN_MILLIS.
        if (timeMillis <= now && now - timeMillis < DateUtils.DAY_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(timeMillis, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * The label for a refresh time, e.g. "2024-05-01 08:30".
     */
    public static String formatFreshDateTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }
}
