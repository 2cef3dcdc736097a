package com.torlanix.data.model.shoppingcart.v4;

/**
 * A shipping type group of the cart; its profile type def is a ShippingType name (Gson model).
 */
public class DisplayShippingTypeList {
    private String ShippingProfileTypeDef;

    public String getShippingProfileTypeDef() {
        return ShippingProfileTypeDef;
    }
}
