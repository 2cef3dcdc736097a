package com.torlanix.coupon.using;

/**
 * A coupon-using screen that may keep the back press for itself.
 */
public interface CouponUsingHandler {
    /** True when the back press was handled. */
    boolean handleBackPress();
}
