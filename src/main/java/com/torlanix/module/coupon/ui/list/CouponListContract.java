/*
 * Declares the action a coupon row can trigger, so callers need only this interface and not the
 * concrete presenter.
 */
package com.torlanix.module.coupon.ui.list;

import com.torlanix.module.coupon.model.Coupon;

public interface CouponListContract {

    interface Presenter {
        /** Collects the coupon for the member (logged out: leads to login first). */
        void collect(Coupon coupon);
    }
}
