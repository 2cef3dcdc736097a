/*
 * Logs a caught exception at error level, with its text and its stack trace.
 */
package com.torlanix.module.base.error;

import android.util.Log;

/**
 * Reports an error that the app caught and went on from.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(Exception e) {
        Log.e(TAG, "caught: " + e, e);
    }
}
