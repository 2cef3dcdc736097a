/*
 * A header row carrying a fixed text; its type is always 0, the title row.
 */
package com.torlanix.module.coupon.ui.list.item;

public class TitleItem implements ListItem {
    private final String title;

    public TitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return 0;
    }
}
