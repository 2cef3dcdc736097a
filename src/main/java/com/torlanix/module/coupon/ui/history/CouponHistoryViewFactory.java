/*
 * Builds a new CouponHistoryView on each get by passing the activity and refresh listener from its
 * two providers to CouponHistoryModule.provideView.
 */
package com.torlanix.module.coupon.ui.history;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class CouponHistoryViewFactory implements Factory<CouponHistoryView> {
  private final Provider<Activity> activityProvider;

  private final Provider<CouponHistoryView.RefreshedListener> listenerProvider;

  public CouponHistoryViewFactory(Provider<Activity> activityProvider,
      Provider<CouponHistoryView.RefreshedListener> listenerProvider) {
    this.activityProvider = activityProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public CouponHistoryView get() {
    // A null from provideView would throw here with this message; provideView constructs a new
    // view on every call, so it does not return null.
    return Preconditions.checkNotNull(
        CouponHistoryModule.provideView(activityProvider.get(), listenerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor, but returns the result as a plain Factory.
   */
  public static Factory<CouponHistoryView> create(Provider<Activity> activityProvider,
      Provider<CouponHistoryView.RefreshedListener> listenerProvider) {
    return new CouponHistoryViewFactory(activityProvider, listenerProvider);
  }
}
