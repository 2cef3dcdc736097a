package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;

import com.torlanix.module.shoppingcart.ui.checksalepage.SpacerItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;

/**
 * A holder without views of its own; it only does the base binding.
 */
public class PlainViewHolder extends CheckSaleViewHolder<SpacerItem> {

    public PlainViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Overridden only to fix the item type to SpacerItem; the base binding does all the work.
     */
    @Override
    public void bind(SpacerItem item) {
        super.bind(item);
    }
}
