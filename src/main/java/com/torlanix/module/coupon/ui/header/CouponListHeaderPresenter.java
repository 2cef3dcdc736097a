/*
 * Chooses the header text. A logged-out session gets the hint at once, with no request. A
 * logged-in one fetches the member's coupons and counts those still in the collected state. The
 * fetch and the optional coupon-change subscription both go into the shared SubscriptionHolder, so
 * clearing it stops pending loads and further refreshes together.
 */
package com.torlanix.module.coupon.ui.header;

import com.torlanix.module.base.app.LoginSession;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CouponService2;
import com.torlanix.module.coupon.service.UserService;

import java.util.List;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Fills the header: logged out a login hint; logged in the count of coupons the member holds
 * (collected, not yet used). With refreshEnabled it loads again whenever the coupons change.
 */
public class CouponListHeaderPresenter {
    private final CouponService2 service;
    private final LoginSession loginSession;
    private final CouponListHeaderView view;
    private final SubscriptionHolder subscriptions;

    public CouponListHeaderPresenter(CouponService2 service, LoginSession loginSession, CouponListHeaderView view,
                                     SubscriptionHolder subscriptions, boolean refreshEnabled, UserService userService) {
        this.service = service;
        this.loginSession = loginSession;
        this.view = view;
        this.subscriptions = subscriptions;
        // When this is enabled, every coupon-changed notice triggers a new load for as long as the
        // holder is not cleared.
        if (refreshEnabled) {
            subscriptions.add(service.subscribeCouponChanges(event -> load()));
        }
    }

    public void load() {
        if (!loginSession.isLoggedIn()) {
            // The count passed here is always 0; the view hands both values to the message
            // manager.
            view.showMessage(false, 0);
            return;
        }
        subscriptions.add(service.getMyCoupons().subscribeWith(new DisposableSingleObserver<List<Coupon>>() {
            @Override
            public void onSuccess(List<Coupon> coupons) {
                int count = 0;
                for (Coupon coupon : coupons) {
                    // Only COLLECTED counts: coupons that are COLLECTED, USED and COLLECTED give
                    // 2.
                    count += coupon.getStatus() == Coupon.Status.COLLECTED ? 1 : 0;
                }
                view.showMessage(true, count);
            }

            // On failure nothing is called, so the header keeps the text it already shows.
            @Override
            public void onError(Throwable e) {
            }
        }));
    }
}
