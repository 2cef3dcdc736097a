/*
 * Derives both the request cookie and the login state from the stored auth token, so the two can
 * never disagree.
 */
package com.torlanix.util;

import android.content.Context;

import com.torlanix.AuthTokenManager;

/**
 * The member session as the app's requests carry it.
 */
public final class SessionUtil {
    private SessionUtil() {
    }

    /**
     * The Cookie header value of the session: "auth=<token>", or "" when logged out (never null).
     */
    public static String getCookie(Context context) {
        String token = AuthTokenManager.getInstance(context).getAuthToken();
        return token == null || token.isEmpty() ? "" : "auth=" + token;
    }

    public static boolean isLoggedIn(Context context) {
        // Logged in exactly when a non-empty token is stored, since only then is the cookie
        // non-empty.
        return !getCookie(context).isEmpty();
    }
}
