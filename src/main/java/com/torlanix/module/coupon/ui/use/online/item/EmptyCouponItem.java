package com.torlanix.module.coupon.ui.use.online.item;

/**
 * "No usable coupon" in place of the usable ones.
 */
public class EmptyCouponItem implements CouponOnlineItem {
}
