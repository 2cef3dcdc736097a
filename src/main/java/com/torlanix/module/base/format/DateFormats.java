/*
 * Holds date pattern strings; single M and d drop leading zeros, and HH is 24-hour.
 */
package com.torlanix.module.base.format;

public final class DateFormats {
    private DateFormats() {
    }

    /** A day and a time of day, e.g. "2024/3/9 18:30". */
    public static String getDateTimePattern() {
        return "yyyy/M/d HH:mm";
    }
}
