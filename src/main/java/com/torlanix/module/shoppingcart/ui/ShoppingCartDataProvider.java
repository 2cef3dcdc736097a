package com.torlanix.module.shoppingcart.ui;

/**
 * The cart host as its screens use it: addListener fetches the cart afresh, removeListener has the
 * server recalculate the cart as edited in the store.
 */
public interface ShoppingCartDataProvider extends ShoppingCartCallback {
    void fetchCart(com.torlanix.shoppingcart.ShoppingCartCallback callback);

    void fetchCartFromServer(com.torlanix.shoppingcart.ShoppingCartCallback callback);

    @Override
    default void addListener(com.torlanix.shoppingcart.ShoppingCartCallback cartCallback) {
        fetchCart(cartCallback);
    }

    @Override
    default void removeListener(com.torlanix.shoppingcart.ShoppingCartCallback cartCallback) {
        fetchCartFromServer(cartCallback);
    }
}
