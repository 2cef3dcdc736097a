/*
 * Supplies the module's fixed version-name string and checks it is non-null on each get(),
 * although the literal returned there never is.
 */
package com.torlanix.module.coupon.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VersionNameFactory implements Factory<String> {
    private final CouponProvidesModule module;

    public VersionNameFactory(CouponProvidesModule module) {

        this.module = module;
    }

    @Override
    public String get() {

        return Preconditions.checkNotNull(
                module.provideVersionName(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(CouponProvidesModule module) {

        return new VersionNameFactory(module);
    }

}
