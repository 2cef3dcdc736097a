/*
 * Keeps the head row's title and returns it unchanged from getData.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item;

/**
 * A row of the reach-quantity page holding the promotion's title.
 */
public class PromotionHeadItem implements ReachQtyItem {
    private final String title;

    public PromotionHeadItem(String title) {
        this.title = title;
    }

    @Override
    public Object getData() {
        return title;
    }
}
