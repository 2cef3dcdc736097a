/*
 * Hosts the coupon list screen by returning a new CouponListFragment from createFragment.
 */
package com.torlanix.module.coupon.ui.list;

import android.support.v4.app.Fragment;

import com.torlanix.module.base.activity.SingleFragmentActivity;

public class CouponListActivity extends SingleFragmentActivity {

	@Override
	public Fragment createFragment() {
		return new CouponListFragment();
	}
}
