/*
 * Reuses CouponStatusView unchanged except for the half opacity that its constructor sets once.
 */
package com.torlanix.module.coupon.ui.view;

import android.content.Context;

/**
 * A coupon row that the member can't act on now: shown dimmed, its status is the notice.
 */
public class CouponNoticeView extends CouponStatusView {

    public CouponNoticeView(Context context) {
        super(context);
        setAlpha(0.5f);
    }
}
