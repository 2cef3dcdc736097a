package com.torlanix.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small shared helpers of the app (logging, number parsing).
 */
public class DateTimeFormatter {
    private static final String TAG = "TorlaNix";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logDebug(String message) {
        Log.v(TAG, message);
    }

    /** Now, as the shop's API takes dates: yyyy/MM/dd HH:mm:ss. */
    /** A picture URL as the image loader takes it: spaces encoded. */
    public static String format(String url) {
        return url.replace(" ", "%20");
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Parses the trimmed text as an int; throws NumberFormatException (or NPE for null) otherwise. */
    public static int toInt(String text) {
        return Integer.parseInt(text.trim());
    }
}
