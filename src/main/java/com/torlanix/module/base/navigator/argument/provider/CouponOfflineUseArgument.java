/*
 * Same shape as the coupon-detail arguments but with its own keys. The Builder writes a coupon id
 * and a from string into one Bundle, and build hands back that Bundle. The reader wraps a Bundle
 * and returns the id, or 0 if absent, and from, or null if absent.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class CouponOfflineUseArgument {
    private static final String COUPON_ID =
            "com.torlanix.module.base.navigator.argument.provider.CouponOfflineUseArgumentProvider.CouponId";
    private static final String FROM =
            "com.torlanix.module.base.navigator.argument.provider.CouponOfflineUseArgumentProvider.From";

    /**
     * Whatever Bundle is passed in is read directly. A null bundle makes each getter throw
     * NullPointerException.
     */
    private Bundle bundle;

    public CouponOfflineUseArgument(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getCouponId() {
        return bundle.getInt(COUPON_ID);
    }

    public String getFrom() {
        return bundle.getString(FROM);
    }

    public static class Builder {
        private Bundle bundle = new Bundle();

        public Builder setCouponId(int couponId) {
            bundle.putInt(COUPON_ID, couponId);
            return this;
        }

        public Builder setFrom(String from) {
            bundle.putString(FROM, from);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
