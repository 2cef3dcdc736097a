/*
 * Exposes one name string for the coupon feature to whoever holds it.
 */
package com.torlanix.feature;

public interface CouponFeature {
    String getName();
}
