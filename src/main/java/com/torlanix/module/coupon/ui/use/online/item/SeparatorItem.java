/*
 * Carries only a title string, which SeparatorViewHolder writes into its header text view.
 */
package com.torlanix.module.coupon.ui.use.online.item;

public class SeparatorItem implements CouponOnlineItem {
    private final String title;

    public SeparatorItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
