/*
 * Builds the text the coupon screens show the member from string resources; subclasses inherit the
 * header logic.
 */
package com.torlanix.module.coupon.service;

import android.content.Context;

import com.torlanix.module.coupon.R;

/**
 * The coupon screens' messages to the member.
 */
public abstract class CouponMsgManager {

    /** The header over the coupon lists: a login hint, or how many coupons the member holds. */
    public String getHeaderMessage(Context context, boolean loggedIn, int collectedCount) {
        // The count is formatted into the string only when the member is logged in; otherwise it
        // is ignored.
        return loggedIn ? context.getString(R.string.coupon_header_collected, collectedCount)
                : context.getString(R.string.coupon_header_login);
    }
}
