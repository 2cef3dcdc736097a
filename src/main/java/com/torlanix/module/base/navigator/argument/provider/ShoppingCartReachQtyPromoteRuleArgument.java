/*
 * Nests a whole Bundle under one key for the promotion-rule page, so the real data sits one level
 * down.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class ShoppingCartReachQtyPromoteRuleArgument {
    private static final String REAL_ARGUMENT =
            "com.torlanix.module.base.navigator.argument.provider.ShoppingCartReachQtyPromoteRuleArgumentProvider.RealArgument";

    private Bundle bundle;

    public ShoppingCartReachQtyPromoteRuleArgument(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns the inner Bundle as stored, or null if none was set. Callers then read the parceled
     * detail from it by its own key.
     */
    public Bundle getRealArgument() {
        return bundle.getBundle(REAL_ARGUMENT);
    }

    public static class Builder {
        private Bundle bundle = new Bundle();

        public Builder setRealArgument(Bundle realArgument) {
            bundle.putBundle(REAL_ARGUMENT, realArgument);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
