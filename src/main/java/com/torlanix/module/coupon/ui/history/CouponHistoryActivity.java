/*
 * Opens the coupon usage history screen by giving its base activity a new CouponHistoryFragment to
 * host.
 */
package com.torlanix.module.coupon.ui.history;

import android.support.v4.app.Fragment;

import com.torlanix.module.base.activity.SingleFragmentActivity;

/**
 * 使用紀錄主頁
 */
public class CouponHistoryActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new CouponHistoryFragment();
    }

}
