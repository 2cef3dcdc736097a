/*
 * Dagger factory for CouponService2 that holds one provider per constructor argument and asks each
 * of them on every get.
 */
package com.torlanix.module.coupon.service;

import android.content.Context;

import com.torlanix.Config;
import com.torlanix.UserIdProvider;
import com.torlanix.error.handler.ErrorHandler;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CouponServiceImplFactory implements Factory<CouponService2> {
    private final Provider<Context> contextProvider;
    private final Provider<Integer> shopIdProvider;
    private final Provider<CouponRepository> repositoryProvider;
    private final Provider<UserIdProvider> userIdProvider;
    private final Provider<Config> configProvider;
    private final Provider<ErrorHandler> errorHandlerProvider;

    public CouponServiceImplFactory(Provider<Context> contextProvider, Provider<Integer> shopIdProvider,
                                    Provider<CouponRepository> repositoryProvider, Provider<UserIdProvider> userIdProvider,
                                    Provider<Config> configProvider, Provider<ErrorHandler> errorHandlerProvider) {
        this.contextProvider = contextProvider;
        this.shopIdProvider = shopIdProvider;
        this.repositoryProvider = repositoryProvider;
        this.userIdProvider = userIdProvider;
        this.configProvider = configProvider;
        this.errorHandlerProvider = errorHandlerProvider;
    }

    @Override
    public CouponService2 get() {
        // Providers are asked in constructor order and a new service is built each time; services
        // from separate calls share change events only when the repository provider returns the
        // same CouponRepository.
        return new CouponService2(contextProvider.get(), shopIdProvider.get(), repositoryProvider.get(),
                userIdProvider.get(), configProvider.get(), errorHandlerProvider.get());
    }

    public static Factory<CouponService2> create(Provider<Context> contextProvider, Provider<Integer> shopIdProvider,
                                                 Provider<CouponRepository> repositoryProvider, Provider<UserIdProvider> userIdProvider,
                                                 Provider<Config> configProvider, Provider<ErrorHandler> errorHandlerProvider) {
        // Only wraps the six providers without calling any of them; nothing is resolved until get.
        return new CouponServiceImplFactory(contextProvider, shopIdProvider, repositoryProvider, userIdProvider,
                configProvider, errorHandlerProvider);
    }
}
