/*
 * Supplies the history view to the injector, built on the activity's context with the refresh
 * listener already attached, so the view's show methods can notify it.
 */
package com.torlanix.module.coupon.ui.history;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger 注入使用紀錄畫面
 */
@Module
public abstract class CouponHistoryModule {

    @Provides
    static CouponHistoryView provideView(Activity activity, CouponHistoryView.RefreshedListener listener) {
        CouponHistoryView view = new CouponHistoryView(activity);
        view.setOnCouponHistoryRefreshedListener(listener);
        return view;
    }
}
