/*
 * Turns the time between an end time and now, both in milliseconds, into an hours:minutes:seconds
 * countdown text.
 */
package com.torlanix.module.coupon.ui.format;

import java.util.Locale;

/**
 * The time left until an end time as HH:mm:ss (00:00:00 once it has passed).
 */
public class CountdownFormatter {

    public String format(long endTime, long now) {
        // Integer division drops partial seconds: 5400999 ms left gives 5400 s, shown as 01:30:00.
        // Hours never wrap, so 100 hours prints as 100:00:00.
        long seconds = Math.max(0, (endTime - now) / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
