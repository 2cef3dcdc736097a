/*
 * Holds a coupon history card typed as CouponHistoryItemView, so bind passes the record straight
 * to bindCoupon without a cast.
 */
package com.torlanix.module.coupon.ui.history.viewholder;

import com.torlanix.module.coupon.model.CouponHistory;
import com.torlanix.module.coupon.ui.history.view.CouponHistoryItemView;

/**
 * A {@link CouponHistoryBaseHolder} implementation which binds a
 * {@link CouponHistory} record to its item view.
 */
public class CouponHistoryItemHolder extends CouponHistoryBaseHolder {

	public CouponHistoryItemView itemView;

	public CouponHistoryItemHolder(CouponHistoryItemView view) {
		super(view);
		this.itemView = view;
	}

	/**
	 * Rebinding a reused holder replaces the card's record, including the one its click listener
	 * reports.
	 */
	public void bind(CouponHistory couponRecord) {
		itemView.bindCoupon(couponRecord);
	}
}
