/*
 * The my-coupon screen's object graph. Builder2 collects the activity, subscription holder,
 * disposable and refresh flag; build makes the component, and inject fills the activity's fields.
 */
package com.torlanix.module.coupon.ui.my;

import android.app.Activity;

import com.torlanix.module.base.retrofit.SubscriptionHolder;

import io.reactivex.disposables.CompositeDisposable;

public interface MyCouponComponent {

    void inject(MyCouponActivity activity);

    interface Builder2 {
        Builder2 setActivity(Activity activity);

        Builder2 setSubscriptions(SubscriptionHolder subscriptions);

        Builder2 setDisposable(CompositeDisposable disposable);

        /**
         * MyCouponActivity passes false, so its header does not reload on coupon changes.
         */
        Builder2 setRefreshEnabled(boolean refreshEnabled);

        MyCouponComponent build();
    }
}
