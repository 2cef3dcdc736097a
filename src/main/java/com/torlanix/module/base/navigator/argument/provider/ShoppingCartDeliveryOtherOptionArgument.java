/*
 * Sends a single int position to the delivery-option page. The Builder writes it under a fixed
 * key, and the reader returns it, or 0 if absent.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class ShoppingCartDeliveryOtherOptionArgument {
    private static final String POSITION =
            "com.torlanix.module.base.navigator.argument.provider.ShoppingCartDeliveryOtherOptionArgumentProvider.position";

    private Bundle bundle;

    public ShoppingCartDeliveryOtherOptionArgument(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * A missing key reads as 0, which a caller cannot tell apart from a stored position of 0.
     */
    public int getPosition() {
        return bundle.getInt(POSITION);
    }

    public static class Builder {
        private Bundle bundle = new Bundle();

        public Builder setPosition(int position) {
            bundle.putInt(POSITION, position);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
