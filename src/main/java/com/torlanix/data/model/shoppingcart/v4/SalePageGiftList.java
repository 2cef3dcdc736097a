/*
 * Holds a gift's title and quantity; the quantity is a primitive int, reading 0 when absent.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * A gift that comes with a cart line (Gson model).
 */
public class SalePageGiftList {
    private int SellingQty;
    private String Title;

    public int getSellingQty() {
        return SellingQty;
    }

    public String getTitle() {
        return Title;
    }
}
