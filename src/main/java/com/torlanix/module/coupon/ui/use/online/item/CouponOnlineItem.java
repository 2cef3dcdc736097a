package com.torlanix.module.coupon.ui.use.online.item;

/**
 * A row of the online-use list.
 */
public interface CouponOnlineItem {
}
