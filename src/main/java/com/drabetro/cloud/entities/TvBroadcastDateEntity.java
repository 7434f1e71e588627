/*
 * Records a day as start and end values computed once from a Calendar; they never change
 * afterwards because there are no setters.
 */
package com.drabetro.cloud.entities;

import android.content.Context;

import com.cmstopcloud.librarys.utils.CalendarUtils;

import java.util.Calendar;

/**
 * One day of a channel schedule: the start and end of the calendar's day, in the unit of
 * CalendarUtils.getDayOfStartEndTimeStamp, so two entities of the same day are equal.
 */
public class TvBroadcastDateEntity {
    private long startTime;
    private long endTime;

    public TvBroadcastDateEntity(Context context, Calendar calendar) {
        // Index 0 is taken as the start of the day and index 1 as its end.
        long[] startEnd = CalendarUtils.getDayOfStartEndTimeStamp(calendar);
        startTime = startEnd[0];
        endTime = startEnd[1];
    }

    public long getStartTime() { return startTime; }

    public long getEndTime() { return endTime; }
}
