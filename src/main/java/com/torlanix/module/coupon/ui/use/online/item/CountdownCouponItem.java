/*
 * Wraps one CouponSummary as a list row that CountdownCouponViewHolder always binds as not
 * selected.
 */
package com.torlanix.module.coupon.ui.use.online.item;

import com.torlanix.module.coupon.model.CouponSummary;

public class CountdownCouponItem implements CouponOnlineItem {
    private final CouponSummary coupon;

    public CountdownCouponItem(CouponSummary coupon) {
        this.coupon = coupon;
    }

    public CouponSummary getCoupon() {
        return coupon;
    }
}
