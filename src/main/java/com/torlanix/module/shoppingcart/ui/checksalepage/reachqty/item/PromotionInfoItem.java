/*
 * Keeps an info row's title and returns it unchanged from getData.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item;

/**
 * A row of the reach-quantity page holding the promotion's title.
 */
public class PromotionInfoItem implements ReachQtyItem {
    private final String title;

    public PromotionInfoItem(String title) {
        this.title = title;
    }

    @Override
    public Object getData() {
        return title;
    }
}
