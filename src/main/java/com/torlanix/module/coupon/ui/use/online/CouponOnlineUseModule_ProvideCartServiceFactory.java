/*
 * Returns a new cart service from CouponOnlineUseModule on each get. If the provider method
 * returns null, checkNotNull throws with the given message. The factory has no inputs, so create
 * always hands out one shared instance.
 */
package com.torlanix.module.coupon.ui.use.online;

import com.torlanix.module.coupon.service.CartService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CouponOnlineUseModule_ProvideCartServiceFactory implements Factory<CartService> {
  @Override
  public CartService get() {
    return Preconditions.checkNotNull(
        CouponOnlineUseModule.provideCartService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The factory holds no state, so a single static instance serves every caller.
   */
  private static final CouponOnlineUseModule_ProvideCartServiceFactory INSTANCE =
      new CouponOnlineUseModule_ProvideCartServiceFactory();

  public static Factory<CartService> create() {
    return INSTANCE;
  }
}
