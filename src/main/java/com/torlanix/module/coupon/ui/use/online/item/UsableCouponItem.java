/*
 * Selectable row for a coupon that can be applied; its selection state lives in the base class.
 */
package com.torlanix.module.coupon.ui.use.online.item;

import com.torlanix.module.coupon.model.CouponSummary;

public class UsableCouponItem extends SelectableCouponItem {

    public UsableCouponItem(CouponSummary coupon) {
        super(coupon);
    }
}
