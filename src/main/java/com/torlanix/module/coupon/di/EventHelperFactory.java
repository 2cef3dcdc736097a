/*
 * Supplies a UserIdProvider from provideEventHelper, which builds a new object per call. The null
 * check means get() returns a value or throws NullPointerException.
 */
package com.torlanix.module.coupon.di;

import com.torlanix.UserIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventHelperFactory implements Factory<UserIdProvider> {
    private final CouponProvidesModule module;

    public EventHelperFactory(CouponProvidesModule module) {

        this.module = module;
    }

    @Override
    public UserIdProvider get() {

        return Preconditions.checkNotNull(
                module.provideEventHelper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor; the module is stored without a null check.
     */
    public static Factory<UserIdProvider> create(CouponProvidesModule module) {
        return new EventHelperFactory(module);
    }

}
