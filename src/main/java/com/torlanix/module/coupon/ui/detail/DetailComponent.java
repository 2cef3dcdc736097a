/*
 * Builds the detail screen's injector: the builder takes the coupon id, activity, menu delegate
 * and source, and inject fills a DetailFragment.
 */
package com.torlanix.module.coupon.ui.detail;

import android.app.Activity;

public interface DetailComponent {

    interface Builder2 {

        Builder2 setCouponId(int couponId);

        Builder2 setActivity(Activity activity);

        Builder2 setMenuDelegate(DetailContract.MenuDelegate delegate);

        Builder2 setFrom(String from);

        DetailComponent build();
    }

    void inject(DetailFragment fragment);
}
