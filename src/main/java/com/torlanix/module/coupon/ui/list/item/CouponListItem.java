/*
 * Fixes the row type to 1, the coupon row with actions, and adds an expanded flag. isSelected
 * always returns false.
 */
package com.torlanix.module.coupon.ui.list.item;

import com.torlanix.module.coupon.model.Coupon;

/**
 * A coupon with its actions (collect); expanded shows its description.
 */
public class CouponListItem extends CouponItemBase {
    private final boolean expanded;

    public CouponListItem(Coupon coupon, boolean expanded) {
        super(coupon, 1);
        // The flag is final, so showing a row expanded needs a new item.
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSelected() {
        return false;
    }
}
