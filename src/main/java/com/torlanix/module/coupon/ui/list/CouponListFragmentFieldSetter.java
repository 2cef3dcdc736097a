/*
 * Assigns CouponListFragment's package-private injected fields from outside the class, with one
 * static setter per field. Each setter overwrites the field and must run before the fragment uses
 * it, which in onCreateView means inside inject.
 */
package com.torlanix.module.coupon.ui.list;

import com.torlanix.module.coupon.service.CouponService;
import com.torlanix.module.coupon.ui.header.CouponListHeaderPresenter;
import com.torlanix.module.coupon.ui.header.CouponListHeaderView;

public final class CouponListFragmentFieldSetter {
    public static void setHeaderView(CouponListFragment instance, CouponListHeaderView headerView) {
        instance.headerView = headerView;
    }

    public static void setHeaderPresenter(CouponListFragment instance, CouponListHeaderPresenter headerPresenter) {
        instance.headerPresenter = headerPresenter;
    }

    public static void setListPresenter(CouponListFragment instance, CouponListPresenter listPresenter) {
        instance.listPresenter = listPresenter;
    }

    public static void setListView(CouponListFragment instance, CouponListView listView) {
        instance.listView = listView;
    }

    public static void setCouponService(CouponListFragment instance, CouponService couponService) {
        instance.couponService = couponService;
    }
}
