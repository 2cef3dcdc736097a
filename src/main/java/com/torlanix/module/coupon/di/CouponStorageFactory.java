/*
 * Supplies a CouponService from provideCouponStorage. The module constructs a new one on every
 * get() call and nothing is cached, so callers never share an instance through this factory.
 */
package com.torlanix.module.coupon.di;

import com.torlanix.module.coupon.service.CouponService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CouponStorageFactory implements Factory {

    private final CouponProvidesModule module;

    public CouponStorageFactory(CouponProvidesModule module) {

        this.module = module;
    }

    @Override
    public CouponService get() {

        return Preconditions.checkNotNull(
                module.provideCouponStorage(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor; the module is stored as passed.
     */
    public static Factory<CouponService> create(CouponProvidesModule module) {

        return new CouponStorageFactory(module);
    }
}
