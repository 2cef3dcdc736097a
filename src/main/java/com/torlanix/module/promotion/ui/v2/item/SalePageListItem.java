/*
 * A promotion list item for a sale page list, with view type 2. Its expanded flag is fixed when
 * the item is built, its checked flag can change, and it records the position given at
 * construction.
 */
package com.torlanix.module.promotion.ui.v2.item;

import com.torlanix.data.model.promotion.v2.PromoteSalePageList;

public class SalePageListItem implements PromotionItem<PromoteSalePageList> {

    private PromoteSalePageList salePageList;
    /**
     * There is no setter, so changing the expanded state means building a new item.
     */
    private boolean expanded;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean checked;
    /**
     * The initial 0 is always overwritten by the constructor's argument.
     */
    private int position = 0;

    public SalePageListItem(PromoteSalePageList salePageList, boolean expanded, int position) {
        this.salePageList = salePageList;
        this.position = position;
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }

    public PromoteSalePageList getSalePageList() {
        return salePageList;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
