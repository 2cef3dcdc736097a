/*
 * Returns a factory of header views, not of presenters. create passes both providers straight to
 * CouponListHeaderViewFactory, so the my-coupon screen builds its header view the same way as the
 * list screen.
 */
package com.torlanix.module.coupon.ui.my;

import android.app.Activity;

import com.torlanix.module.coupon.service.CouponMsgManager;
import com.torlanix.module.coupon.ui.header.CouponListHeaderView;
import com.torlanix.module.coupon.ui.list.CouponListHeaderViewFactory;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * The my-coupon screen's header view: the list screen's header.
 */
public final class CouponListPresenterFactory {
    private CouponListPresenterFactory() {
    }

    public static Factory<CouponListHeaderView> create(Provider<Activity> activityProvider, Provider<CouponMsgManager> msgManagerProvider) {
        return CouponListHeaderViewFactory.create(activityProvider, msgManagerProvider);
    }
}
