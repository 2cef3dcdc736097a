package com.torlanix.data.model.shoppingcart.v4;

/**
 * The shop's cart (v4) as the server sends it (Gson model).
 */
public class ShoppingCartV4 {
    private ShoppingCartData ShoppingCartData;

    public ShoppingCartData getShoppingCartData() {
        return ShoppingCartData;
    }
}
