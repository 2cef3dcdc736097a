/*
 * Wraps one DisplayShippingTypeList with a selected flag, which starts out false. ShippingItemView
 * reads the flag to decide whether a row shows its delivery options and buttons.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery;

import com.torlanix.data.model.shoppingcart.v4.DisplayShippingTypeList;

/**
 * A shipping type row of the checkout and whether it is the chosen one.
 */
public class ShippingTypeItem {
    private final DisplayShippingTypeList shippingType;
    private boolean selected;

    public ShippingTypeItem(DisplayShippingTypeList shippingType) {
        this.shippingType = shippingType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public DisplayShippingTypeList getDisplayShippingTypeList() {
        return shippingType;
    }
}
