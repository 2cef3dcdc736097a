/*
 * Shows an unmapped cart line by handing the line, the shared listener and a fixed number to the
 * SalePageItemView inside the row.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;

import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.SalePageItemView;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSaleListener;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;
import com.torlanix.shoppingcart.UnmappedItem;

/**
 * A unmapped row of the cart list.
 */
public class GiftItemHolder extends CheckSaleViewHolder<UnmappedItem> {
    private final CheckSaleListener listener;
    private final SalePageItemView salePageItemView;

    public GiftItemHolder(View itemView, CheckSaleListener listener) {
        super(itemView);
        this.listener = listener;
        salePageItemView = (SalePageItemView) itemView.findViewById(R.id.shoppingcart_salepage_item_view);
    }

    @Override
    public void bind(UnmappedItem item) {
        // The same SalePageItemView serves the under-threshold and sold-out holders; only this
        // number differs.
        salePageItemView.bind(item, listener, 10007);
    }
}
