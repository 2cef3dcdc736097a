/*
 * Time helpers working in epoch milliseconds against the device clock and default time zone.
 */
package com.torlanix.module.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** Whether now lies in [start, end] (epoch milliseconds). */
    public static boolean isInPeriod(long start, long end) {
        long now = System.currentTimeMillis();
        // Both ends are inclusive; with start after end no moment matches, so the result is false.
        return now >= start && now <= end;
    }

    /** Seconds to milliseconds. */
    public static long toMillis(long seconds) {
        return seconds * 1000L;
    }

    /** Whether the time (epoch milliseconds) is at most the given number of days from now. */
    public static boolean isWithinDays(long timeMillis, int days) {
        // A past time gives a negative difference, so it passes for any non-negative days; for
        // days = 2 the limit is 172,800,000 ms.
        return timeMillis - System.currentTimeMillis() <= days * 24L * 60 * 60 * 1000;
    }

    public static int getDayOfMonth(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatDate(long timeMillis, String pattern) {
        // A new formatter on each call, with US locale so digits and month names do not follow the
        // device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }
}
