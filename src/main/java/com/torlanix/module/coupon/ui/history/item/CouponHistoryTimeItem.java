/*
 * Carries a millisecond timestamp as a history list entry of type code 2.
 */
package com.torlanix.module.coupon.ui.history.item;

public class CouponHistoryTimeItem implements CouponHistoryItem {

	private long timeMillis;

	public CouponHistoryTimeItem(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	@Override
	public int getType() {
		return 2;
	}

	public long getTimeMillis() {
		return timeMillis;
	}
}
