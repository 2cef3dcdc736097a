/*
 * Carries one content string for the product web page. The Builder stores it under a fixed key,
 * and the reader returns it, or null when it is absent.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class ShoppingCartWebArgument {
    private static final String CONTENT =
            "com.torlanix.module.base.navigator.argument.provider.ShoppingCartWebArgumentProvider.content";

    private Bundle bundle;

    public ShoppingCartWebArgument(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns the stored string unchanged, so what the page shows is exactly what setContent
     * received.
     */
    public String getContent() {
        return bundle.getString(CONTENT);
    }

    public static class Builder {
        private Bundle bundle = new Bundle();

        public Builder setContent(String content) {
            bundle.putString(CONTENT, content);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
