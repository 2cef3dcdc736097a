/*
 * Supplies the LoginSession bound by CouponProvidesModule.provideBaseModule. It calls that method
 * again on each get() and throws NullPointerException with the message shown if the result is
 * null.
 */
package com.torlanix.module.coupon.di;

import com.torlanix.module.base.app.LoginSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseModuleFactory implements Factory {

    private final CouponProvidesModule module;

    public BaseModuleFactory(CouponProvidesModule module) {

        this.module = module;
    }

    @Override
    public LoginSession get() {

        return Preconditions.checkNotNull(
                module.provideBaseModule(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor. The module is not checked here, so a null one only fails once
     * get() runs.
     */
    public static Factory<LoginSession> create(CouponProvidesModule module) {

        return new BaseModuleFactory(module);
    }
}
