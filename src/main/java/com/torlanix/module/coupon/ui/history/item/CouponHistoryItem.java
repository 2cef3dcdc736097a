/*
 * Tags each history row with a type number, so rows of different kinds can share one list.
 */
package com.torlanix.module.coupon.ui.history.item;

/**
 * A history row: 0 a coupon, 1 a separator line, 2 the update time.
 */
public interface CouponHistoryItem {
    int getType();
}
