/*
 * run hands 0 to a new BadgeHelper.CartBadgeUpdater for the held activity, setting the cart badge
 * count to 0. Running it again gives the same result.
 */
package com.torlanix.module.base.payment;

import android.support.v4.app.FragmentActivity;

import com.torlanix.module.base.badge.BadgeHelper;

/**
 * What follows a finished payment: the cart is empty now, so its badge goes to 0.
 */
public class PayFinishAction {
    private final FragmentActivity activity;

    public PayFinishAction(FragmentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        new BadgeHelper.CartBadgeUpdater(activity).updateBadge(0);
    }
}
