/*
 * Declares what a cart screen offers: fetching and recalculating the cart through the data-layer
 * ShoppingCartCallback, which shares this interface's simple name, clearing items, and getting two
 * buy-extra presenters.
 */
package com.torlanix.module.shoppingcart.ui;

import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraPresenter;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraThresholdPresenter;

public interface ShoppingCartCallback {
    void fetchCart(com.torlanix.shoppingcart.ShoppingCartCallback cartCallback);

    void recalculateCart(com.torlanix.shoppingcart.ShoppingCartCallback cartCallback);

    void clearItems();

    BuyExtraPresenter getBuyExtraView();

    BuyExtraThresholdPresenter getBuyExtraPresenter();
}
