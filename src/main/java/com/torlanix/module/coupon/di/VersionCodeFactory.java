/*
 * Wraps the module's fixed int version code as a Factory<Integer>, boxing it on each get().
 */
package com.torlanix.module.coupon.di;

import dagger.internal.Factory;

public final class VersionCodeFactory implements Factory<Integer> {
    private final CouponProvidesModule module;

    public VersionCodeFactory(CouponProvidesModule module) {

        this.module = module;
    }

    /**
     * No null check is needed: the int result is autoboxed and cannot be null.
     */
    @Override
    public Integer get() {

        return module.provideVersionCode();
    }

    public static Factory<Integer> create(CouponProvidesModule module) {

        return new VersionCodeFactory(module);
    }

}
