/*
 * Static setters that put the injected presenter and view into CouponOfflineUseActivity's
 * package-private fields before onCreate uses them.
 */
package com.torlanix.module.coupon.ui.use.offline;

public final class CouponOfflineUseActivityInjector {
    private CouponOfflineUseActivityInjector() {
    }

    public static void injectPresenter(CouponOfflineUseActivity instance, CouponOfflineUsePresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectView(CouponOfflineUseActivity instance, CouponOfflineUseView view) {
        instance.view = view;
    }
}
