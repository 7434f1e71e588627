/*
 * Works out a calendar day's bounds as Unix seconds in the calendar's own time zone.
 */
package com.cmstopcloud.librarys.utils;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * Start (00:00:00) and end (23:59:59) of the calendar's day, in seconds. The calendar passed
     * in is not changed.
     */
    public static long[] getDayOfStartEndTimeStamp(Calendar calendar) {
        // Changes are made on a clone so the caller's calendar keeps its time.
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis() / 1000;
        // Milliseconds stay 0 from above. On a day with no clock change, the end is the start plus
        // 86399.
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 59);
        return new long[]{start, day.getTimeInMillis() / 1000};
    }
}
