/*
 * Fetches one offline coupon by id and hands it to the view. load() subscribes to the service's
 * single and adds the resulting disposable to the shared SubscriptionHolder. A success goes to
 * show and any failure goes to showError, so the presenter keeps no result of its own.
 */
package com.torlanix.module.coupon.ui.use.offline;

import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.model.CouponOffline;
import com.torlanix.module.coupon.service.CouponService2;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Loads the collected coupon to redeem in a store, with the member's barcode.
 */
public class CouponOfflineUsePresenter {
    private final CouponOfflineUseView view;
    private final CouponService2 service;
    private final SubscriptionHolder subscriptions;
    private final int couponId;

    public CouponOfflineUsePresenter(CouponOfflineUseView view, CouponService2 service, SubscriptionHolder subscriptions, int couponId) {
        this.view = view;
        this.service = service;
        this.subscriptions = subscriptions;
        this.couponId = couponId;
    }

    public void load() {
        // The observer is itself a Disposable, so the holder receives the handle that can stop
        // this request; each call to load starts and stores a further request.
        subscriptions.add(service.getOfflineCoupon(couponId).subscribeWith(new DisposableSingleObserver<CouponOffline>() {
            @Override
            public void onSuccess(CouponOffline coupon) {
                view.show(coupon);
            }

            @Override
            public void onError(Throwable e) {
                view.showError();
            }
        }));
    }
}
