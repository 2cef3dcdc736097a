/*
 * Analytics sink for the coupon screens, taking category/action/label events and screen views by
 * label.
 */
package com.torlanix.module.coupon.service;

/**
 * The coupon screens' analytics: events and screen views.
 */
public interface CouponAnalytics {
    void trackEvent(String category, String action, String label);

    void trackView(String label);

    /** A screen view; the same hit as trackView. */
    default void trackScreen(String label) {
        trackView(label);
    }
}
