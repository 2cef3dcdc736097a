/*
 * Passes one url string to the pay-ready page. The Builder stores it under a fixed key, and the
 * reader returns it, or null if it was never set.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class ShoppingCartPayReadyArgument {
    private static final String URL =
            "com.torlanix.module.base.navigator.argument.provider.ShoppingCartPayReadyArgumentProvider.Url";

    private Bundle bundle;

    public ShoppingCartPayReadyArgument(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns the url exactly as stored. A null put by setUrl reads back as null.
     */
    public String getUrl() {
        return bundle.getString(URL);
    }

    public static class Builder {
        private Bundle bundle = new Bundle();

        public Builder setUrl(String url) {
            bundle.putString(URL, url);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
