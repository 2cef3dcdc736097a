/*
 * Implemented by each row type of the cart list.
 */
package com.torlanix.shoppingcart;

/**
 * A row of the cart list: its view type and the gap above it.
 */
public interface CartItem2 {
    int getViewType();

    int getSize();
}
