package com.torlanix.data.model.shoppingcart.v4;

/**
 * A shipping area the cart can be sent to (Gson model).
 */
public class ShippingArea {
    private Long Id;

    public Long getId() {
        return Id;
    }
}
