/*
 * Passes a free-gift sale page id in a Bundle under one fixed key. The Builder writes the int, and
 * the reader returns it or a caller-supplied fallback.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class PromotionFreeGiftDetailArgument {
    private static final String FREE_GIFT_SALE_PAGE_ID =
            "com.torlanix.module.base.navigator.argument.provider.PromotionFreeGiftDetailArgumentProvider.freeGiftSalePageId";

    private Bundle bundle;

    public PromotionFreeGiftDetailArgument(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Bundle.getInt returns defaultValue when the key is missing or holds a non-int. Example: an
     * empty Bundle with defaultValue -1 gives -1.
     */
    public int getFreeGiftSalePageId(int defaultValue) {
        return bundle.getInt(FREE_GIFT_SALE_PAGE_ID, defaultValue);
    }

    public static class Builder {
        private Bundle bundle = new Bundle();

        public Builder setFreeGiftSalePageId(int freeGiftSalePageId) {
            bundle.putInt(FREE_GIFT_SALE_PAGE_ID, freeGiftSalePageId);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
