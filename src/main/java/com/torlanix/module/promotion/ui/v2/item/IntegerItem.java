/*
 * A promotion list item holding a single Integer, which may be null, and reporting view type 0.
 */
package com.torlanix.module.promotion.ui.v2.item;

public class IntegerItem implements PromotionItem<Integer> {

    private Integer value;

    public IntegerItem(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
