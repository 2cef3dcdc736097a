/*
 * The row view is itself the TextView, and bind sets it to String.valueOf of the data.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder;

import android.widget.TextView;

/**
 * The page's head: the promotion's title.
 */
public class PromotionHeadViewHolder extends ReachQtyViewHolder<Object> {
    public PromotionHeadViewHolder(TextView itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object data) {
        ((TextView) itemView).setText(String.valueOf(data));
    }
}
