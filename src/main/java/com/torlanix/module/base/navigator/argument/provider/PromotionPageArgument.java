/*
 * Carries a promotion id and a shopping-cart flag in a Bundle. The Builder writes both under fixed
 * keys, and the reader returns each value or a caller-given default when it is absent.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class PromotionPageArgument {
    private static final String PROMOTION_ID =
            "com.torlanix.module.base.navigator.argument.provider.PromotionPageArgumentProvider.promotionId";
    private static final String IS_SHOPPING_CART =
            "com.torlanix.module.base.navigator.argument.provider.PromotionPageArgumentProvider.isShoppingCart";

    private Bundle bundle;

    public PromotionPageArgument(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Bundle.getInt falls back to defaultValue for a missing or non-int entry. Example:
     * defaultValue -1 on an empty Bundle gives -1.
     */
    public int getPromotionId(int defaultValue) {
        return bundle.getInt(PROMOTION_ID, defaultValue);
    }

    /**
     * Falls back to defaultValue when the flag is missing. Navigator.promotion always writes it.
     */
    public boolean isShoppingCart(boolean defaultValue) {
        return bundle.getBoolean(IS_SHOPPING_CART, defaultValue);
    }

    public static class Builder {
        private Bundle bundle = new Bundle();

        public Builder setPromotionId(int promotionId) {
            bundle.putInt(PROMOTION_ID, promotionId);
            return this;
        }

        public Builder setShoppingCart(boolean isShoppingCart) {
            bundle.putBoolean(IS_SHOPPING_CART, isShoppingCart);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
