/*
 * The offline-use screen's object graph. Its builder takes the activity, coupon id, view module,
 * subscription holder and origin string, and the built component fills the activity's fields.
 */
package com.torlanix.module.coupon.ui.use.offline;

import android.app.Activity;

import com.torlanix.module.base.retrofit.SubscriptionHolder;

public interface CouponOfflineUseComponent {

    void inject(CouponOfflineUseActivity activity);

    interface CouponOfflineUseComponentBuilder {
        CouponOfflineUseComponentBuilder setActivity(Activity activity);

        /**
         * The id is the int read from the intent argument.
         */
        CouponOfflineUseComponentBuilder setCouponId(int couponId);

        CouponOfflineUseComponentBuilder setModule(CouponOfflineUseModule module);

        CouponOfflineUseComponentBuilder setSubscriptions(SubscriptionHolder subscriptions);

        CouponOfflineUseComponentBuilder setFrom(String from);

        CouponOfflineUseComponent build();
    }
}
