/*
 * Base for rows that can be picked, pairing a coupon that may be null with a mutable selected flag
 * that the view holders read when they bind.
 */
package com.torlanix.module.coupon.ui.use.online.item;

import com.torlanix.module.coupon.model.CouponSummary;

/**
 * A row the member can choose: a coupon, or not using one (null coupon, id 0). The id is the
 * coupon's piece (slave) id.
 */
public abstract class SelectableCouponItem implements CouponOnlineItem {
    private final CouponSummary coupon;
    private boolean selected;

    protected SelectableCouponItem(CouponSummary coupon) {
        this.coupon = coupon;
    }

    public CouponSummary getCoupon() {
        return coupon;
    }

    /**
     * A null coupon yields 0; otherwise the result is the coupon's getCount() value.
     */
    public int getId() {
        return coupon == null ? 0 : coupon.getCount();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
