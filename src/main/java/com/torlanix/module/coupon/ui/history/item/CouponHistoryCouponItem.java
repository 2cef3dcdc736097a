/*
 * Wraps one CouponHistory record as a history list entry with type code 0, which the footer (1)
 * and time (2) entries do not use.
 */
package com.torlanix.module.coupon.ui.history.item;

import com.torlanix.module.coupon.model.CouponHistory;

public class CouponHistoryCouponItem implements CouponHistoryItem {

	private CouponHistory couponRecord;

	public CouponHistoryCouponItem(CouponHistory couponRecord) {
		this.couponRecord = couponRecord;
	}

	@Override
	public int getType() {
		return 0;
	}

	public CouponHistory getCouponRecord() {
		return couponRecord;
	}
}
