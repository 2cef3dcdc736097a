/*
 * Builds a new MyCouponView on each get call. It asks the providers for the activity and the
 * analytics object at that moment, not at construction time. create is the static entry point that
 * wraps both providers.
 */
package com.torlanix.module.coupon.ui.my;

import android.app.Activity;

import com.torlanix.module.coupon.service.CouponAnalytics;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CouponViewFactory implements Factory<MyCouponView> {
    private final Provider<Activity> activityProvider;
    private final Provider<CouponAnalytics> analyticsProvider;

    public CouponViewFactory(Provider<Activity> activityProvider, Provider<CouponAnalytics> analyticsProvider) {
        this.activityProvider = activityProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public MyCouponView get() {
        // Each call makes a fresh view; nothing is cached.
        return new MyCouponView(activityProvider.get(), analyticsProvider.get());
    }

    public static Factory<MyCouponView> create(Provider<Activity> activityProvider, Provider<CouponAnalytics> analyticsProvider) {
        return new CouponViewFactory(activityProvider, analyticsProvider);
    }
}
