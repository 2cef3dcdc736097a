/*
 * Section header row for a cart list that holds a title and a count. It reports the fixed view
 * type 10001, distinct from HeaderItem's 10002, and returns the count as its size.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import com.torlanix.shoppingcart.CartItem2;

public class SectionHeaderItem implements CartItem2 {

    private int viewType;
    private String title;
    private int count;

    public SectionHeaderItem(String title, int count) {
        this.title = title;
        this.count = count;
        this.viewType = 10001;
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
