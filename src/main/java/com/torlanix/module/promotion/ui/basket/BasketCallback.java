/*
 * Receives the basket the repository loaded; BasketLayout implements it to show the server's
 * totals.
 */
package com.torlanix.module.promotion.ui.basket;

import com.torlanix.data.model.promotion.basket.Basket;

/**
 * Gets the basket the server worked out.
 */
public interface BasketCallback {
    void onBasketLoaded(Basket basket);
}
