/*
 * Selectable row for using no coupon; it may carry a null coupon, which gives id 0.
 */
package com.torlanix.module.coupon.ui.use.online.item;

import com.torlanix.module.coupon.model.CouponSummary;

public class NoUseCouponItem extends SelectableCouponItem {

    public NoUseCouponItem(CouponSummary coupon) {
        super(coupon);
    }
}
