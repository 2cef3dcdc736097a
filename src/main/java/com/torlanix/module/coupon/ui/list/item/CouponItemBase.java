/*
 * A list row holding one coupon and a row type set by whoever creates it, such as 2 for a status
 * row or 3 for a notice row in the presenters.
 */
package com.torlanix.module.coupon.ui.list.item;

import com.torlanix.module.coupon.model.Coupon;

public class CouponItemBase implements ListItem {
    private final Coupon coupon;
    private final int type;

    public CouponItemBase(Coupon coupon, int type) {
        this.coupon = coupon;
        this.type = type;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    @Override
    public int getType() {
        return type;
    }
}
