/*
 * Builds an ApiClient by taking a Context from the injected provider when get() runs and passing
 * it to provideHttpClient, so each call makes a new client. Callers see the result as an
 * ErrorHandler, so ApiClient has to be a subtype of it.
 */
package com.torlanix.module.coupon.di;

import android.content.Context;

import com.torlanix.error.handler.ErrorHandler;
import com.torlanix.net.api.ApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpClientFactory implements Factory<ErrorHandler> {

    private final CouponProvidesModule module;
    /**
     * Resolved lazily: no Context is fetched at construction, only inside get(), and it is fetched
     * again on every call.
     */
    private final Provider<Context> contextProvider;

    public HttpClientFactory(CouponProvidesModule module, Provider<Context> contextProvider) {

        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ApiClient get() {

        return Preconditions.checkNotNull(
                module.provideHttpClient(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ErrorHandler> create(CouponProvidesModule module, Provider<Context> contextProvider) {

        return new HttpClientFactory(module, contextProvider);
    }
}
