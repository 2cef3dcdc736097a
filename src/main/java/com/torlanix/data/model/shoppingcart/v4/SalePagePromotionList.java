package com.torlanix.data.model.shoppingcart.v4;

/**
 * A promotion entry of a cart line (Gson model); the cart rows pass the lists on.
 */
public class SalePagePromotionList {
}
