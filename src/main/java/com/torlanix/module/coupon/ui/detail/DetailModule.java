/*
 * Provides the detail screen's view and presenter. The view gets the menu delegate, message
 * manager and analytics, and the presenter is built around that view with a new subscription
 * holder of its own.
 */
package com.torlanix.module.coupon.ui.detail;

import android.app.Activity;

import com.torlanix.module.base.app.LoginSession;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.service.CouponMsgManager;
import com.torlanix.module.coupon.service.CouponService2;

public class DetailModule {

    DetailView provideDetailView(Activity activity, DetailContract.MenuDelegate delegate, CouponMsgManager msgManager, CouponAnalytics analytics) {
        DetailView view = new DetailView(activity);
        view.setMenuDelegate(delegate);
        view.setMsgManager(msgManager);
        view.setCouponAnalytics(analytics);
        return view;
    }

    DetailPresenter providePresenter(DetailView view, CouponService2 service, LoginSession manager, int couponId, String from) {
        // The arguments are reordered to match the presenter constructor, with the login session
        // last.
        return new DetailPresenter(view, new SubscriptionHolder(), service, couponId, from, manager);
    }
}
