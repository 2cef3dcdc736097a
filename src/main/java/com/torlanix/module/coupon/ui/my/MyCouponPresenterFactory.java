/*
 * Static creation point that builds a MyCouponPresenter from the service, view and disposable,
 * passing them through unchanged.
 */
package com.torlanix.module.coupon.ui.my;

import com.torlanix.module.coupon.service.CouponService2;

import io.reactivex.disposables.CompositeDisposable;

public final class MyCouponPresenterFactory {
    private MyCouponPresenterFactory() {
    }

    public static MyCouponPresenter create(CouponService2 service, MyCouponView view, CompositeDisposable disposable) {
        return new MyCouponPresenter(service, view, disposable);
    }
}
