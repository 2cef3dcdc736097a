/*
 * Connects cart data to a ShippingAreaView. attachView pushes the cart's area list and its
 * selected area into the view. onAreaSelected saves the choice through the ShoppingCartStore and
 * then notifies the outer listener. It does not push the new selection back to the view.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.overseas;

import com.torlanix.data.model.shoppingcart.v4.ShippingArea;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.module.shoppingcart.ui.checksalepage.overseas.ShippingAreaContract.ShippingAreaListener;
import com.torlanix.module.shoppingcart.ui.checksalepage.overseas.ShippingAreaContract.ShippingAreaPresenter;
import com.torlanix.module.shoppingcart.ui.checksalepage.overseas.ShippingAreaContract.ShippingAreaView;
import com.torlanix.shoppingcart.ShoppingCartStore;

public class ShippingAreaPresenterImpl implements ShippingAreaPresenter {
    public ShippingAreaView view;
    private final ShoppingCartStore areaSaver;
    private final ShoppingCartData cartData;
    private final ShippingAreaListener listener;

    public ShippingAreaPresenterImpl(ShoppingCartStore areaSaver, ShoppingCartData cartData, ShippingAreaListener listener) {
        this.areaSaver = areaSaver;
        this.cartData = cartData;
        this.listener = listener;
    }

    @Override
    public void attachView(ShippingAreaView view) {
        this.view = view;

        // attachView has to run before the dropdown is tapped, because the dropdown reads these
        // values when its dialog opens.
        this.view.showShippingAreas(this.cartData.getShippingAreaList());
        this.view.showSelectedArea(this.cartData.getSelectedShippingArea());
    }

    @Override
    public void onAreaSelected(ShippingArea selectedArea) {
        // The choice is handed to the store before the listener is called.
        this.areaSaver.selectShippingArea(selectedArea);
        this.listener.onShippingAreaClick(selectedArea);
    }
}
