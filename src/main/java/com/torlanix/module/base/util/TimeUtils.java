package com.torlanix.module.base.util;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** Whether now lies in [start, end] (epoch milliseconds). */
    public static boolean isInPeriod(long start, long end) {
        long now = System.currentTimeMillis();
        return now >= start && now <= end;
    }

    /** Seconds to milliseconds. */
    public static long toMillis(long seconds) {
        return seconds * 1000L;
    }
}
