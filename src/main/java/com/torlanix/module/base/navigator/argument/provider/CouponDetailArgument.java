/*
 * Carries a coupon id and a source string between pages in a Bundle. The nested Builder puts each
 * value under a fixed key, and the outer class wraps a Bundle and reads the same keys back. A
 * missing id reads as 0 and a missing from as null.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class CouponDetailArgument {
    private static final String COUPON_ID =
            "com.torlanix.module.base.navigator.argument.provider.CouponDetailArgumentProvider.CouponId";
    private static final String FROM =
            "com.torlanix.module.base.navigator.argument.provider.CouponDetailArgumentProvider.From";

    private Bundle bundle;

    public CouponDetailArgument(Bundle bundle) {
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

        /**
         * Returns the Builder's own Bundle rather than a copy, so setters called after build still
         * change it.
         */
        public Bundle build() {
            return bundle;
        }
    }
}
