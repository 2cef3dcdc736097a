/*
 * Supplies the CouponAnalytics built by provideCouponServiceCallback. That method makes a new
 * anonymous object per call and this factory caches nothing, so each get() returns a distinct,
 * non-null instance or throws.
 */
package com.torlanix.module.coupon.di;

import com.torlanix.module.coupon.service.CouponAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CouponCallbackFactory implements Factory {

    private final CouponProvidesModule module;

    public CouponCallbackFactory(CouponProvidesModule module) {

        this.module = module;
    }

    @Override
    public CouponAnalytics get() {

        return Preconditions.checkNotNull(
                module.provideCouponServiceCallback(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor; the module is stored without a null check.
     */
    public static Factory<CouponAnalytics> create(CouponProvidesModule module) {

        return new CouponCallbackFactory(module);
    }
}
