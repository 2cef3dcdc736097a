/*
 * BasketLayout implements it and passes itself to the repository's deleteSalePages to receive
 * these calls.
 */
package com.torlanix.module.promotion.ui.basket;

/**
 * Follows the move of the basket's items into the cart: each item as it leaves the basket, then
 * the number of items the cart could not take.
 */
public interface DeleteCallback {
    void onDeleteSalePage(long salePageId);

    void onDeleteComplete(int count);
}
