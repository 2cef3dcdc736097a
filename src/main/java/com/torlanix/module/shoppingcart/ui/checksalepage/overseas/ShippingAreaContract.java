/*
 * Defines the shipping-area contract. The presenter receives its view through attachView and is
 * told of selections. The view shows the area list and the current choice, and the listener
 * reports a clicked area outward.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.overseas;

import com.torlanix.data.model.shoppingcart.v4.ShippingArea;

import java.util.List;

public interface ShippingAreaContract {
    interface ShippingAreaPresenter {
        void attachView(ShippingAreaView view);

        void onAreaSelected(ShippingArea selectedArea);
    }

    interface ShippingAreaView {
        void showShippingAreas(List<ShippingArea> areas);

        void showSelectedArea(ShippingArea selectedArea);
    }

    interface ShippingAreaListener {
        void onShippingAreaClick(ShippingArea selectedArea);
    }
}
