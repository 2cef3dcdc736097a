/*
 * Holds a coupon row without actions and keeps the CouponStatusView in a typed field, so binding
 * code can reach it without casting itemView.
 */
package com.torlanix.module.coupon.ui.list.viewholder;

import com.torlanix.module.coupon.ui.view.CouponStatusView;

/**
 * A coupon row without actions: its status (CouponStatusView) or a notice (CouponNoticeView).
 */
public class CouponItemViewHolder extends CouponViewHolder {
    public final CouponStatusView view;

    public CouponItemViewHolder(CouponStatusView view) {
        super(view);
        this.view = view;
    }
}
