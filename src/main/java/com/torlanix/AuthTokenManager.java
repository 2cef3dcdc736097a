/*
 * Saves and reads one token string in a private SharedPreferences file, through a single instance
 * bound to the application context.
 */
package com.torlanix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the member's auth token (the server's "auth" cookie) across runs.
 */
public class AuthTokenManager {
    private static AuthTokenManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AuthTokenManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("com.torlanix.auth", Context.MODE_PRIVATE);
    }

    public static synchronized AuthTokenManager getInstance(Context context) {
        // Only the application context is kept, so the instance never holds an activity alive.
        // That context is one object for the whole process, so in practice the instance is built
        // once.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AuthTokenManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setAuthToken(String token) {
        // apply writes to disk in the background, but the new value is in memory at once, so a
        // getAuthToken right after sees it.
        prefs.edit().putString("auth", token).apply();
    }

    public String getAuthToken() {
        // Gives the empty-string default, not null, when nothing was saved.
        return prefs.getString("auth", "");
    }
}
