/*
 * Supplies the CouponMsgManager from provideCouponService. Each get() gets a fresh anonymous
 * instance from the module and fails with NullPointerException if the module ever returns null.
 */
package com.torlanix.module.coupon.di;

import com.torlanix.module.coupon.service.CouponMsgManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CouponServiceFactory implements Factory {

    private final CouponProvidesModule module;

    public CouponServiceFactory(CouponProvidesModule module) {

        this.module = module;
    }

    @Override
    public CouponMsgManager get() {

        return Preconditions.checkNotNull(
                module.provideCouponService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor; the module is stored as passed.
     */
    public static Factory<CouponMsgManager> create(CouponProvidesModule module) {

        return new CouponServiceFactory(module);
    }
}
