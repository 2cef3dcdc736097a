package com.torlanix.shoppingcart;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;

/**
 * A screen that redraws when the host has (re)loaded the cart.
 */
public interface ShoppingCartListener extends ShoppingCartCallback {
    default void onCartUpdated(ShoppingCartV4 cart) {
    }

    default void onCartChanged(ShoppingCartV4 cart) {
    }

    @Override
    default void onCartLoaded(ShoppingCartV4 cart) {
        onCartUpdated(cart);
        onCartChanged(cart);
    }
}
