/*
 * Declares a view holder subclass that only forwards its item view to the base holder.
 */
package com.torlanix.module.coupon.ui.history.viewholder;

import android.view.View;

public class CouponHistoryEmptyHolder extends CouponHistoryBaseHolder {
	public CouponHistoryEmptyHolder(View view) {
		super(view);
	}
}
