/*
 * Describes the injector for the history screen: its builder takes the activity, the refresh
 * listener and the request holder, and setView receives the fragment to be set up.
 */
package com.torlanix.module.coupon.ui.history;

import android.app.Activity;

import com.torlanix.module.base.retrofit.SubscriptionHolder;

public interface CouponHistoryComponent {

    interface Builder {

        Builder setActivity(Activity activity);

        Builder setRefreshedListener(CouponHistoryView.RefreshedListener listener);

        Builder setApiClient(SubscriptionHolder apiClient);

        CouponHistoryComponent build();
    }

    void setView(CouponHistoryFragment fragment);
}
