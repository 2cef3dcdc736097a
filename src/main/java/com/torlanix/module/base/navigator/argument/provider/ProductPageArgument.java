/*
 * Packs the product page's inputs into a Bundle: sale page id, search text, shopping-cart flag,
 * code and page kind, each under a fixed key. The Builder can also start from an existing Bundle
 * through putAll. The reader wraps a Bundle and returns each value, with 0 or null when a key is
 * absent. The shopping-cart flag falls back to a caller-given default instead.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class ProductPageArgument {
    private static final String SALE_PAGE_ID =
            "com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.SalePageId";
    private static final String SEARCH_TEXT =
            "com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.SearchText";
    private static final String IS_SHOPPING_CART =
            "com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.IsShoppingCart";
    private static final String CODE =
            "com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.Code";
    private static final String SALEPAGE_KIND_DEF =
            "com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.SalePageKindDef";

    private Bundle bundle;

    public ProductPageArgument(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns 0 when the id key is missing, which looks the same as a stored id of 0.
     */
    public int getSalePageId() {
        return bundle.getInt(SALE_PAGE_ID);
    }

    public String getSearchText() {
        return bundle.getString(SEARCH_TEXT);
    }

    /**
     * Returns defaultValue when the key is absent or holds a non-boolean. Navigator.productPage
     * never sets this key.
     */
    public boolean isShoppingCart(boolean defaultValue) {
        return bundle.getBoolean(IS_SHOPPING_CART, defaultValue);
    }

    public String getCode() {
        return bundle.getString(CODE);
    }

    public String getSalePageKindDef() {
        return bundle.getString(SALEPAGE_KIND_DEF);
    }

    public static class Builder {
        private Bundle bundle = new Bundle();

        /**
         * Copies every mapping from argument into this Bundle. Later setters overwrite copied
         * entries with the same key. Example: putAll with id 5, then setSalePageId(7), leaves 7.
         */
        public Builder putAll(Bundle argument) {
            bundle.putAll(argument);
            return this;
        }

        public Builder setSalePageId(int salePageId) {
            bundle.putInt(SALE_PAGE_ID, salePageId);
            return this;
        }

        public Builder setSearchText(String searchText) {
            bundle.putString(SEARCH_TEXT, searchText);
            return this;
        }

        public Builder setShoppingCart(boolean isShoppingCart) {
            bundle.putBoolean(IS_SHOPPING_CART, isShoppingCart);
            return this;
        }

        public Builder setCode(String code) {
            bundle.putString(CODE, code);
            return this;
        }

        /**
         * Takes the page kind as a string, and Navigator passes an enum constant's name() here.
         */
        public Builder setSalePageKindDef(String spKindDef) {
            bundle.putString(SALEPAGE_KIND_DEF, spKindDef);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
