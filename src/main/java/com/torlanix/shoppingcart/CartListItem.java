package com.torlanix.shoppingcart;

/**
 * A row of the cart list: its view type and its index in the cart.
 */
public interface CartListItem {
    int getType();

    int getIndex();
}
