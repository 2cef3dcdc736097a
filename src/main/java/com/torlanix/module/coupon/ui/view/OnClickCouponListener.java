/*
 * Callback that receives the coupon bound to the clicked CouponStatusView.
 */
package com.torlanix.module.coupon.ui.view;

import com.torlanix.module.coupon.model.Coupon;

public interface OnClickCouponListener {
    void onClick(Coupon coupon);
}
