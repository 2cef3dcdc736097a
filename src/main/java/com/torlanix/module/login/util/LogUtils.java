/*
 * Writes debug messages to the Android log under the tag "Login".
 */
package com.torlanix.module.login.util;

import android.util.Log;

public final class LogUtils {
    public static void log(String message) {
        Log.d("Login", message);
    }
}
