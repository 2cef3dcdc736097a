/*
 * Sets the fragment's view and presenter fields directly, so those fields must stay non-private
 * for this access.
 */
package com.torlanix.module.coupon.ui.history;

@SuppressWarnings("all")
public final class CouponHistoryFragmentInjector {
  public static void injectView(CouponHistoryFragment instance, CouponHistoryView view) {
    instance.view = view;
  }

  public static void injectPresenter(CouponHistoryFragment instance,
      CouponHistoryPresenter presenter) {
    instance.presenter = presenter;
  }
}
