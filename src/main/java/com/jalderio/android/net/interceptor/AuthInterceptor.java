/*
 * OkHttp interceptor that copies each outgoing request, lets AuthHeaders add authorization from
 * the given token source, and sends the copy down the chain.
 */
package com.jalderio.android.net.interceptor;

import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.jalderio.android.net.AuthHeaders;
import com.jalderio.android.net.auth.BearerTokenSource;

public class AuthInterceptor implements Interceptor {

    private final BearerTokenSource applicator;

    public AuthInterceptor(@Nullable BearerTokenSource tokenSource) {
        this.applicator = tokenSource;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder builder = original.newBuilder();
        // A null source is allowed; the request then proceeds with its headers unchanged.
        if (applicator != null) {
            AuthHeaders.applyAuthHeader(applicator, builder);
        }

        Request request = builder.build();
        return chain.proceed(request);
    }
}
