/*
 * Carries a promotion id for the reach-quantity page under its own key. The Builder writes it, and
 * the reader returns it or a caller-supplied default when it is absent.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class ShoppingCartReachQtyArgument {
    private static final String PROMOTION_ID =
            "com.torlanix.module.base.navigator.argument.provider.ShoppingCartReachQtyArgumentProvider.promotionId";

    private Bundle bundle;

    public ShoppingCartReachQtyArgument(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Bundle.getInt returns defaultValue for a missing or non-int entry. Example: an empty Bundle
     * with defaultValue 0 gives 0.
     */
    public int getPromotionId(int defaultValue) {
        return bundle.getInt(PROMOTION_ID, defaultValue);
    }

    public static class Builder {
        private Bundle bundle = new Bundle();

        public Builder setPromotionId(int promotionId) {
            bundle.putInt(PROMOTION_ID, promotionId);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
