/*
 * Writes each message to Android's debug log under the tag "Retrofit", through one lazily created
 * shared instance.
 */
package com.torlanix.retrofit;

import android.util.Log;

/**
 * Where the HTTP logging interceptor writes the app's request and response lines.
 */
public class RetrofitLogger {
    private static RetrofitLogger instance;

    public static synchronized RetrofitLogger getInstance() {
        // Synchronized, so racing first calls still make only one instance.
        if (instance == null) {
            instance = new RetrofitLogger();
        }
        return instance;
    }

    public void log(String message) {
        Log.d("Retrofit", message);
    }
}
