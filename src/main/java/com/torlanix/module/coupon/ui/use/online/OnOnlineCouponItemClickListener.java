/*
 * Callbacks that coupon rows use to report a row tap, with its view and position, or a
 * detail-button tap.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.view.View;

public interface OnOnlineCouponItemClickListener {

    void onItemClick(View view, com.torlanix.module.coupon.model.CouponSummary couponSummary, int position);

    void onDetailClick(com.torlanix.module.coupon.model.CouponSummary couponSummary);
}
