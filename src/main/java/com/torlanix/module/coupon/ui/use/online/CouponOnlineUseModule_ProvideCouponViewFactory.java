/*
 * Builds a fresh OnlineUseView on each get by taking the activity and the analytics from their
 * providers and passing them to CouponOnlineUseModule.provideCouponView. A null result is rejected
 * by checkNotNull with the stated message.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.app.Activity;

import com.torlanix.module.coupon.service.CouponAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CouponOnlineUseModule_ProvideCouponViewFactory implements Factory<OnlineUseView> {
  /**
   * The providers are only stored here and are resolved on each get, not when the factory is
   * constructed.
   */
  private final Provider<Activity> activityProvider;

  private final Provider<CouponAnalytics> analyticsProvider;

  public CouponOnlineUseModule_ProvideCouponViewFactory(
      Provider<Activity> activityProvider, Provider<CouponAnalytics> analyticsProvider) {
    this.activityProvider = activityProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public OnlineUseView get() {
    return Preconditions.checkNotNull(
        CouponOnlineUseModule.provideCouponView(activityProvider.get(), analyticsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create returns a new factory on each call because every factory instance carries its own
   * providers.
   */
  public static Factory<OnlineUseView> create(
      Provider<Activity> activityProvider, Provider<CouponAnalytics> analyticsProvider) {
    return new CouponOnlineUseModule_ProvideCouponViewFactory(activityProvider, analyticsProvider);
  }
}
