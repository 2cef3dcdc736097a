/*
 * Dagger factory that builds a CouponOfflineUseView by delegating to
 * CouponOfflineUseModule.provideView. It holds three providers and resolves all of them on every
 * get(), so the module, activity and from tag are read when a view is built, not when the factory
 * is created.
 */
package com.torlanix.module.coupon.ui.use.offline;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CouponOfflineUseViewFactory implements Factory<CouponOfflineUseView> {
    private final Provider<Activity> activityProvider;
    private final Provider<CouponOfflineUseModule> moduleProvider;
    private final Provider<String> fromProvider;

    public CouponOfflineUseViewFactory(Provider<Activity> activityProvider, Provider<CouponOfflineUseModule> moduleProvider,
                                       Provider<String> fromProvider) {
        this.activityProvider = activityProvider;
        this.moduleProvider = moduleProvider;
        this.fromProvider = fromProvider;
    }

    @Override
    public CouponOfflineUseView get() {
        return moduleProvider.get().provideView(activityProvider.get(), fromProvider.get());
    }

    /**
     * Static entry point in place of the constructor; it adds no caching, so each get() returns
     * whatever provideView gives.
     */
    public static Factory<CouponOfflineUseView> create(Provider<Activity> activityProvider,
                                                       Provider<CouponOfflineUseModule> moduleProvider, Provider<String> fromProvider) {
        return new CouponOfflineUseViewFactory(activityProvider, moduleProvider, fromProvider);
    }
}
