/*
 * Dagger factory that returns a CouponListHeaderView on each get by calling
 * CouponListModule.provideHeaderView with the activity and message manager its providers supply at
 * that moment. provideHeaderView constructs a new view, so each call returns a fresh view rather
 * than a cached one.
 */
package com.torlanix.module.coupon.ui.list;

import android.app.Activity;

import com.torlanix.module.coupon.service.CouponMsgManager;
import com.torlanix.module.coupon.ui.header.CouponListHeaderView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CouponListHeaderViewFactory implements Factory<CouponListHeaderView> {
  private final Provider<Activity> activityProvider;

  private final Provider<CouponMsgManager> couponServiceProvider;

  public CouponListHeaderViewFactory(Provider<Activity> activityProvider,
      Provider<CouponMsgManager> couponServiceProvider) {
    this.activityProvider = activityProvider;
    this.couponServiceProvider = couponServiceProvider;
  }

  @Override
  public CouponListHeaderView get() {
    return createHeaderView();
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException with this message if the module method
   * returns null.
   */
  public CouponListHeaderView createHeaderView() {
    return Preconditions.checkNotNull(
        CouponListModule.provideHeaderView(activityProvider.get(), couponServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equal to the constructor, typed as the Factory interface.
   */
  public static Factory<CouponListHeaderView> create(Provider<Activity> activityProvider,
      Provider<CouponMsgManager> couponServiceProvider) {
    return new CouponListHeaderViewFactory(activityProvider, couponServiceProvider);
  }
}
