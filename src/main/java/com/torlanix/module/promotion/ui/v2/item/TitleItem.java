/*
 * A promotion list item holding a title string and reporting view type 3, distinct from TextItem's
 * 8.
 */
package com.torlanix.module.promotion.ui.v2.item;

public class TitleItem implements PromotionItem<String> {

    private String text;

    public TitleItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
