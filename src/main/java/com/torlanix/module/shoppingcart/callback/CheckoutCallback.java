package com.torlanix.module.shoppingcart.callback;

/**
 * Told when a cart request has gone through; the requests report it as finished or removed.
 */
public interface CheckoutCallback extends RemoveSalePageCallback {
    void onConfirmed();

    default void onFinished() {
        onConfirmed();
    }

    @Override
    default void onRemoved(String data) {
        onConfirmed();
    }
}
