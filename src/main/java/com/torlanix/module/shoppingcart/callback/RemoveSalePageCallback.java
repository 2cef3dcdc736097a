/*
 * One method, which receives the result data as a String.
 */
package com.torlanix.module.shoppingcart.callback;

/**
 * Told when a sale page has been taken out of the cart.
 */
public interface RemoveSalePageCallback {
    void onRemoved(String data);
}
