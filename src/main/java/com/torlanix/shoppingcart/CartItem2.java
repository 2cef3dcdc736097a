package com.torlanix.shoppingcart;

/**
 * A row of the cart list: its view type and the gap above it. Each row class writes the gap under
 * one of the names getSpacing/getSize/getIndex; getTopMargin reads it, getType is the view type.
 */
public interface CartItem2 {
    int getViewType();

    default int getType() {
        return getViewType();
    }

    default int getSpacing() {
        return 0;
    }

    default int getSize() {
        return getSpacing();
    }

    default int getTopMargin() {
        return getSize();
    }
}
