/*
 * Holder for the coupon row with actions; it keeps the ExpandableCouponView typed, so binding
 * needs no cast.
 */
package com.torlanix.module.coupon.ui.list.viewholder;

import com.torlanix.module.coupon.ui.view.ExpandableCouponView;

public class ExpandableCouponViewHolder extends CouponViewHolder {
    public final ExpandableCouponView view;

    public ExpandableCouponViewHolder(ExpandableCouponView view) {
        super(view);
        this.view = view;
    }
}
