/*
 * Header row for a cart list that carries a title and a count; it always reports view type 10002
 * and returns the count as its size.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import com.torlanix.shoppingcart.CartItem2;

public class HeaderItem implements CartItem2 {

    private int viewType;
    private String title;
    private int count;

    public HeaderItem(String title, int count) {
        this.title = title;
        this.count = count;
        this.viewType = 10002;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int getSize() {
        return this.count;
    }
}
