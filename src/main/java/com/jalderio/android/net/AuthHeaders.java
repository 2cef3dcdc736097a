/*
 * Lets a token source, which may be null, fill a fresh BearerAuth, and adds its header to the
 * OkHttp request only when a token was set.
 */
package com.jalderio.android.net;

import okhttp3.Request;

import com.jalderio.android.net.auth.BearerTokenSource;

public class AuthHeaders {

    public static void applyAuthHeader(BearerTokenSource provider, Request.Builder builder)
    {
        BearerAuth auth = new BearerAuth();

        if (provider != null) {
            provider.apply(auth);
        }

        if (auth.hasToken()) {
            builder.header(auth.getHeaderName(), auth.buildHeaderValue());
        }
    }
}
