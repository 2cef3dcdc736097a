/*
 * Provides plain assignments to the activity's four package-private dependency fields so they can
 * be filled from outside the class. This requires the fields to stay non-private and the activity
 * to share this package.
 */
package com.torlanix.module.coupon.ui.use.online;

import com.torlanix.module.coupon.ui.header.CouponListHeaderPresenter;
import com.torlanix.module.coupon.ui.header.CouponListHeaderView;

public final class CouponOnlineUseActivityInjector {
    public static void injectCouponView(CouponOnlineUseActivity activity, CouponListHeaderView couponView) {
        activity.couponView = couponView;
    }

    public static void injectPresenter(CouponOnlineUseActivity activity, CouponListHeaderPresenter presenter) {
        activity.presenter = presenter;
    }

    public static void injectFooterView(CouponOnlineUseActivity activity, OnlineUseView footerView) {
        activity.footerView = footerView;
    }

    public static void injectFooterPresenter(CouponOnlineUseActivity activity, OnlineUsePresenter footerPresenter) {
        activity.footerPresenter = footerPresenter;
    }
}
