/*
 * Static setters that write the injected header view, header presenter, list presenter and list
 * view into MyCouponActivity's package-private fields; onCreate reads these fields right after
 * inject.
 */
package com.torlanix.module.coupon.ui.my;

import com.torlanix.module.coupon.ui.header.CouponListHeaderPresenter;
import com.torlanix.module.coupon.ui.header.CouponListHeaderView;

public final class MyCouponActivityInjector {
    private MyCouponActivityInjector() {
    }

    public static void setCouponListView(MyCouponActivity instance, CouponListHeaderView view) {
        instance.headerView = view;
    }

    public static void setCouponListPresenter(MyCouponActivity instance, CouponListHeaderPresenter presenter) {
        instance.headerPresenter = presenter;
    }

    public static void setMyCouponPresenter(MyCouponActivity instance, MyCouponPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setMyCouponView(MyCouponActivity instance, MyCouponView view) {
        instance.view = view;
    }
}
