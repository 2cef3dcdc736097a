/*
 * Makes the offline-use view by passing the activity and the origin string to its constructor;
 * each call returns a new view.
 */
package com.torlanix.module.coupon.ui.use.offline;

import android.app.Activity;

/**
 * Builds the offline-use screen's view for where it was opened from.
 */
public class CouponOfflineUseModule {

    CouponOfflineUseView provideView(Activity activity, String from) {
        return new CouponOfflineUseView(activity, from);
    }
}
