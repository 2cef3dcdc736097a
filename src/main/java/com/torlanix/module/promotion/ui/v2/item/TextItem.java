/*
 * A promotion list item holding a string and reporting view type 8; getText returns that string
 * typed as Object.
 */
package com.torlanix.module.promotion.ui.v2.item;

public class TextItem implements PromotionItem {

    private String text;

    public TextItem(String text) {
        this.text = text;
    }

    public Object getText() {
        return text;
    }

    @Override
    public int getViewType() {
        return 8;
    }
}
