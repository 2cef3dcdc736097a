/*
 * Wraps a CouponSummary that cannot be chosen; UnusableCouponViewHolder always binds it with the
 * selected flag false.
 */
package com.torlanix.module.coupon.ui.use.online.item;

import com.torlanix.module.coupon.model.CouponSummary;

public class UnusableCouponItem implements CouponOnlineItem {
    private final CouponSummary coupon;

    public UnusableCouponItem(CouponSummary coupon) {
        this.coupon = coupon;
    }

    public CouponSummary getCoupon() {
        return coupon;
    }
}
