/*
 * Marks the footer entry of the history list with type code 1.
 */
package com.torlanix.module.coupon.ui.history.item;

public class CouponHistoryFooterItem implements CouponHistoryItem {

	@Override
	public int getType() {
		return 1;
	}
}
