package com.torlanix.data.model.shoppingcart.v4;

import com.google.gson.annotations.SerializedName;

/**
 * The shop's cart (v4) as the server sends it (Gson model).
 */
public class ShoppingCartV4 {
    @SerializedName("Data")
    private ShoppingCartData ShoppingCartData;

    public ShoppingCartData getShoppingCartData() {
        return ShoppingCartData;
    }
}
