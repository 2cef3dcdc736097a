/*
 * Wraps one DisplayPayTypeList with a selected flag, which starts out false.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery;

import com.torlanix.data.model.shoppingcart.v4.DisplayPayTypeList;

/**
 * A pay type row of the checkout and whether it is the chosen one.
 */
public class PayTypeItem {
    private final DisplayPayTypeList payType;
    private boolean selected;

    public PayTypeItem(DisplayPayTypeList payType) {
        this.payType = payType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the same object as getPayType; the two getters are interchangeable.
     */
    public DisplayPayTypeList getDisplayPayTypeList() {
        return payType;
    }

    public DisplayPayTypeList getPayType() {
        return payType;
    }
}
