// Stand-in for the NetEase NIM UIKit's TimeUtil; written from this app's calls.
package com.netease.nim.uikit.common.util.sys;

import java.util.Calendar;

/** Time arithmetic. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** Whole seconds in {@code milliseconds}, rounded to nearest (1500 ms gives 2). */
    public static long getSecondsByMilliseconds(long milliseconds) {
        return Math.round(milliseconds / 1000.0);
    }

    /** True when both instants fall on the same calendar day in the default time zone. */
    public static boolean isSameDay(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
