/*
 * Implementers write only onConfirmed; the default onRemoved drops its data string and calls
 * onConfirmed, so a removal ends there too.
 */
package com.torlanix.module.shoppingcart.callback;

/**
 * Told when a cart request has gone through; a removal reports it through onRemoved.
 */
public interface CheckoutCallback extends RemoveSalePageCallback {
    void onConfirmed();

    @Override
    default void onRemoved(String data) {
        onConfirmed();
    }
}
