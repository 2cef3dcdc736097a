/*
 * Hands out the AppConfig from CouponProvidesModule.provideConfig through the Factory<Config>
 * interface. It asks the module again on every get() and rejects a null result with
 * NullPointerException.
 */
package com.torlanix.module.coupon.di;

import com.torlanix.AppConfig;
import com.torlanix.Config;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory implements Factory<Config> {

    private final CouponProvidesModule module;

    public ConfigFactory(CouponProvidesModule module) {

        this.module = module;
    }

    /**
     * The narrower AppConfig return type still satisfies Factory<Config>, because AppConfig has to
     * be a subtype of Config for this override to compile.
     */
    @Override
    public AppConfig get() {

        return Preconditions.checkNotNull(
                module.provideConfig(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Config> create(CouponProvidesModule module) {

        return new ConfigFactory(module);
    }
}
