package com.torlanix.module.coupon.ui.list;

import android.support.v4.app.Fragment;

import com.torlanix.module.base.app.BaseActivity;

public class CouponListActivity extends BaseActivity {

	@Override
	public Fragment createFragment() {
		return new CouponListFragment();
	}
}
