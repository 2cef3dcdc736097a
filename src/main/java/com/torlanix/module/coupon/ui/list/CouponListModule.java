/*
 * Holds static provider methods that build the coupon list's header and list views for the
 * activity and attach the message manager. The list view also gets analytics and the listener for
 * its refresh and history events. Each call builds a new view.
 */
package com.torlanix.module.coupon.ui.list;

import android.app.Activity;

import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.service.CouponMsgManager;
import com.torlanix.module.coupon.ui.header.CouponListHeaderView;

public abstract class CouponListModule {
	static CouponListHeaderView provideHeaderView(Activity activity, CouponMsgManager couponService) {
		CouponListHeaderView headerView = new CouponListHeaderView(activity);
		headerView.setMsgManager(couponService);
		return headerView;
	}

	static CouponListView provideListView(Activity activity,
	                                      CouponMsgManager couponService,
	                                      CouponAnalytics couponAnalytics,
                                              CouponListView.CouponListListener listener) {
		CouponListView listView = new CouponListView(activity);
		listView.setMsgManager(couponService);
		listView.setCouponAnalytics(couponAnalytics);
		listView.setOnCouponListRefreshedListener(listener);
		return listView;
	}
}
