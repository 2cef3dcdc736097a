package com.torlanix.shoppingcart;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;

/**
 * Gets the cart once it has arrived. The fetcher and the hosts call it under several names; each
 * forwards to onCartLoaded, which forwards to onSuccess, so a callback overrides whichever it uses.
 */
public interface ShoppingCartCallback {
    default void onCartLoaded(ShoppingCartV4 cart) {
        onSuccess(cart);
    }

    default void onSuccess(ShoppingCartV4 cart) {
    }

    default void onCartReceived(ShoppingCartV4 cart) {
        onCartLoaded(cart);
    }

    default void onShoppingCartLoaded(ShoppingCartV4 cart) {
        onCartLoaded(cart);
    }
}
