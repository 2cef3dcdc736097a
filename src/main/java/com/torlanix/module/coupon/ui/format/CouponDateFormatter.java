/*
 * Formats a coupon date using a date pattern read from the app's string resources, and hands the
 * actual formatting to TimeUtils.
 */
package com.torlanix.module.coupon.ui.format;

import android.content.Context;

import com.torlanix.module.base.util.TimeUtils;

import java.util.Date;

/**
 * A coupon's dates in the app's date pattern.
 */
public final class CouponDateFormatter {
    private CouponDateFormatter() {
    }

    public static String formatDate(Context context, Date date) {
        // The pattern is looked up on every call, so it follows the context's current resources.
        return TimeUtils.formatDate(date.getTime(), context.getString(com.torlanix.R.string.coupon_date_format));
    }
}
