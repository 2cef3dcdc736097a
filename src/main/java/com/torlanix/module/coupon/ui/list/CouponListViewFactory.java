/*
 * Dagger factory for CouponListView. On each get it takes the activity, message manager, analytics
 * and listener from their providers at that moment and passes them to
 * CouponListModule.provideListView, which builds a new view. Nothing is cached, so each call
 * returns a separate view.
 */
package com.torlanix.module.coupon.ui.list;

import android.app.Activity;

import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.service.CouponMsgManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CouponListViewFactory implements Factory<CouponListView> {
  private final Provider<Activity> activityProvider;

  private final Provider<CouponMsgManager> couponServiceProvider;

  private final Provider<CouponAnalytics> couponAnalyticsProvider;

  private final Provider<CouponListView.CouponListListener> listenerProvider;

  public CouponListViewFactory(Provider<Activity> activityProvider,
      Provider<CouponMsgManager> couponServiceProvider,
      Provider<CouponAnalytics> couponAnalyticsProvider,
      Provider<CouponListView.CouponListListener> listenerProvider) {
    this.activityProvider = activityProvider;
    this.couponServiceProvider = couponServiceProvider;
    this.couponAnalyticsProvider = couponAnalyticsProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public CouponListView get() {
    return createListView();
  }

  /**
   * The provider order matches provideListView's parameters. checkNotNull throws with this message
   * if the module returns null.
   */
  public CouponListView createListView() {
    return Preconditions.checkNotNull(
        CouponListModule.provideListView(
            activityProvider.get(),
            couponServiceProvider.get(),
            couponAnalyticsProvider.get(),
            listenerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator that returns the factory as the Factory interface, built from the same four
   * providers.
   */
  public static Factory<CouponListView> create(Provider<Activity> activityProvider,
      Provider<CouponMsgManager> couponServiceProvider,
      Provider<CouponAnalytics> couponAnalyticsProvider,
      Provider<CouponListView.CouponListListener> listenerProvider) {
    return new CouponListViewFactory(
        activityProvider, couponServiceProvider, couponAnalyticsProvider, listenerProvider);
  }
}
