/*
 * Carries only the success case, the ShoppingCartV4 model; it has no error method.
 */
package com.torlanix.shoppingcart;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;

/**
 * Gets the cart once it has arrived.
 */
public interface ShoppingCartCallback {
    void onCartUpdated(ShoppingCartV4 cart);
}
