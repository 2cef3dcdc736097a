package com.torlanix.shoppingcart;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;

/**
 * Receives the cart that ShoppingCartFetcher fetched.
 */
public interface ShoppingCartCallback {
    void onCartReceived(ShoppingCartV4 cart);
}
