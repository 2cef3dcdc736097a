/*
 * Derives a client from HttpClientProvider's shared client through newBuilder, so it keeps that
 * client's settings and interceptors. It then appends the given application and network
 * interceptors after them, in list order, and builds a separate client.
 */
package com.torlanix.module.base.http;

import com.jalderio.android.net.HttpClientProvider;
import com.torlanix.data.ShopConfig;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds an app client on the shared TLS-ready client, with the given application and network
 * interceptors.
 */
public final class HttpClientFactory {
    private HttpClientFactory() {
    }

    public static OkHttpClient create(ShopConfig config, List<Interceptor> appInterceptors, List<Interceptor> networkInterceptors) {
        OkHttpClient.Builder builder = HttpClientProvider.getClient().newBuilder();
        builder.interceptors().addAll(appInterceptors);
        builder.networkInterceptors().addAll(networkInterceptors);
        return builder.build();
    }
}
