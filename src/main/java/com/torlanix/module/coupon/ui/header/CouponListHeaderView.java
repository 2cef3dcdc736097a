/*
 * A padded text view that shows the message CouponMsgManager builds from the login flag and
 * collected count sent by the header presenter. The manager must be set before the first
 * showMessage call, because showMessage uses it directly.
 */
package com.torlanix.module.coupon.ui.header;

import android.app.Activity;
import android.widget.TextView;

import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.coupon.service.CouponMsgManager;

/**
 * The message over the coupon lists (a login hint, or the member's coupon count).
 */
public class CouponListHeaderView extends TextView {
    private CouponMsgManager msgManager;
    private CouponListHeaderPresenter presenter;

    public CouponListHeaderView(Activity activity) {
        super(activity);
        // Converts 10 dp to pixels with the screen's display metrics, so the padding keeps the
        // same size on every screen density.
        int padding = DisplayUtils.dpToPx(10f, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
    }

    public void setMsgManager(CouponMsgManager msgManager) {
        this.msgManager = msgManager;
    }

    public void setPresenter(CouponListHeaderPresenter presenter) {
        this.presenter = presenter;
    }

    void showMessage(boolean loggedIn, int collectedCount) {
        setText(msgManager.getHeaderMessage(getContext(), loggedIn, collectedCount));
    }
}
