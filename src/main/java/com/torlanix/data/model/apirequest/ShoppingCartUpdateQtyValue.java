/*
 * Names the cart line by sale page, shop, SKU and group sequence, with the new quantity to set.
 */
package com.torlanix.data.model.apirequest;

/**
 * The body of a cart quantity change (Gson model).
 */
public class ShoppingCartUpdateQtyValue {
    public int SalePageId;
    public int ShopId;
    public int SaleProductSKUId;
    public int SalePageGroupSeq;
    public int Qty;
}
