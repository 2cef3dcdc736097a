/*
 * The count comes as a String, so callers parse it before doing any arithmetic.
 */
package com.torlanix.module.shoppingcart.callback;

/**
 * Gets the number of items in the cart, as the server sends it.
 */
public interface CartCountCallback {
    void onCountUpdated(String count);
}
