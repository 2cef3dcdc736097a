/*
 * Defines how the online-use screen's dependencies are assembled. The builder takes the activity,
 * a subscription holder, a finish callback and a footer flag, and build returns a component whose
 * inject fills the activity's fields. The activity calls every setter before build.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.app.Activity;

import com.torlanix.module.base.retrofit.SubscriptionHolder;

public interface CouponOnlineUseComponent {

    interface CouponOnlineUseComponentBuilder {

        CouponOnlineUseComponentBuilder setActivity(Activity activity);

        CouponOnlineUseComponentBuilder setSubscriptions(SubscriptionHolder subscriptions);

        CouponOnlineUseComponentBuilder setFinishListener(OnlineUsePresenter.RefreshCallback callback);

        CouponOnlineUseComponentBuilder setShowFooter(boolean showFooter);

        CouponOnlineUseComponent build();
    }

    void inject(CouponOnlineUseActivity activity);
}
