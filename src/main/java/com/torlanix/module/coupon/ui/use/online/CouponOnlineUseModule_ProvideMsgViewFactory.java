/*
 * Builds a fresh CouponListHeaderView on each get by taking the activity and a CouponMsgManager
 * from their providers and passing them to CouponOnlineUseModule.provideMsgView. A null result is
 * rejected by checkNotNull with the stated message.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.app.Activity;

import com.torlanix.module.coupon.service.CouponMsgManager;
import com.torlanix.module.coupon.ui.header.CouponListHeaderView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CouponOnlineUseModule_ProvideMsgViewFactory implements Factory<CouponListHeaderView> {
  private final Provider<Activity> activityProvider;

  /**
   * Supplies the CouponMsgManager that provideMsgView attaches to the header view.
   */
  private final Provider<CouponMsgManager> serviceProvider;

  public CouponOnlineUseModule_ProvideMsgViewFactory(
      Provider<Activity> activityProvider, Provider<CouponMsgManager> serviceProvider) {
    this.activityProvider = activityProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CouponListHeaderView get() {
    // The activity provider is asked first, then the manager provider, once on each get.
    return Preconditions.checkNotNull(
        CouponOnlineUseModule.provideMsgView(activityProvider.get(), serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create returns a new factory on each call because every factory instance carries its own
   * providers.
   */
  public static Factory<CouponListHeaderView> create(
      Provider<Activity> activityProvider, Provider<CouponMsgManager> serviceProvider) {
    return new CouponOnlineUseModule_ProvideMsgViewFactory(activityProvider, serviceProvider);
  }
}
