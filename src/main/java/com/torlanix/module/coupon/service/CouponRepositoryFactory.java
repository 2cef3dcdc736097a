/*
 * Dagger factory that builds a CouponRepository from a provided app version string.
 */
package com.torlanix.module.coupon.service;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CouponRepositoryFactory implements Factory<CouponRepository> {
    private final Provider<String> appVersionProvider;

    public CouponRepositoryFactory(Provider<String> appVersionProvider) {
        this.appVersionProvider = appVersionProvider;
    }

    @Override
    public CouponRepository get() {
        // Each get call makes a new repository and reads the version from the provider at that
        // moment.
        return new CouponRepository(appVersionProvider.get());
    }

    public static Factory<CouponRepository> create(Provider<String> appVersionProvider) {
        return new CouponRepositoryFactory(appVersionProvider);
    }
}
