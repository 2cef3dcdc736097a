/*
 * A promotion list item with no data that reports view type 7.
 */
package com.torlanix.module.promotion.ui.v2.item;

public class EmptyItem implements PromotionItem {

    @Override
    public int getViewType() {
        return 7;
    }
}
