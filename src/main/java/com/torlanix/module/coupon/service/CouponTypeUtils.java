/*
 * Maps a coupon TypeDef string to one of four kinds by exact, case-sensitive comparison; the
 * literal is the receiver of equals, so a null type is false for every kind.
 */
package com.torlanix.module.coupon.service;

/**
 * The e-coupon types (TypeDef): a shop's own coupon, a brand's, a member-tier one, a global one.
 */
public final class CouponTypeUtils {
    private CouponTypeUtils() {
    }

    public static boolean isShopCoupon(String type) {
        return "Shop".equals(type);
    }

    public static boolean isBrandCoupon(String type) {
        return "Brand".equals(type);
    }

    public static boolean isMemberCoupon(String type) {
        return "Member".equals(type);
    }

    public static boolean isGlobalCoupon(String type) {
        return "Global".equals(type);
    }
}
