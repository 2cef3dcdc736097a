package com.torlanix.data.model.shoppingcart.v4;

/**
 * A pay type group of the cart (Gson model).
 */
public class DisplayPayTypeList {
    private String DisplayName;

    public String getDisplayName() {
        return DisplayName;
    }
}
