/*
 * Defines what sale page cards and their list need from a presenter: cart actions, scroll and
 * impression tracking, whether the add-cart button shows, and which add-cart callback to use.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra;

import com.torlanix.data.model.shoppingcart.buyextra.BuyExtraData;
import com.torlanix.data.model.shoppingcart.buyextra.SalePage;
import com.torlanix.ui.AddShoppingCartButton;

public interface BuyExtraComponent {

    interface BuyExtraLoadListener{

        /**
         * BuyExtraApi passes true only together with non-null data.
         */
        void onLoaded(BuyExtraData buyExtraData, boolean loaded);
    }

    interface CartChangeListener{
        void onCartChanged();
    }

    void addToCart(SalePage salePage);

    void updateMaxPosition(int maxPosition);

    void notifyCartListeners();

    boolean isThresholdMet();

    void onSalePageShown(SalePage salePage, final int position);

    AddShoppingCartButton.AddCartCallback createAddCartCallback();
}
