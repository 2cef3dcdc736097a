/*
 * Supplies the Context from provideContext, which returns the application singleton. It queries
 * the module again on each get() and throws NullPointerException when that returns null.
 */
package com.torlanix.module.coupon.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory {

    private final CouponProvidesModule module;

    public ContextFactory(CouponProvidesModule module) {

        this.module = module;
    }

    @Override
    public Context get() {

        return Preconditions.checkNotNull(
                module.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to calling the constructor with the same module.
     */
    public static Factory<Context> create(CouponProvidesModule module) {

        return new ContextFactory(module);
    }
}
