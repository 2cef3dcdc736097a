/*
 * Shows an under-threshold cart line by handing the line, the shared listener and a fixed number
 * to the SalePageItemView inside the row.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;

import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.SalePageItemView;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSaleListener;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;
import com.torlanix.shoppingcart.UnderThresholdItem;

/**
 * A under-threshold row of the cart list.
 */
public class BundleItemHolder extends CheckSaleViewHolder<UnderThresholdItem> {
    private final CheckSaleListener listener;
    private final SalePageItemView salePageItemView;

    public BundleItemHolder(View itemView, CheckSaleListener listener) {
        super(itemView);
        this.listener = listener;
        // The row layout must contain shoppingcart_salepage_item_view as a SalePageItemView, or
        // the cast fails when the holder is built.
        salePageItemView = (SalePageItemView) itemView.findViewById(R.id.shoppingcart_salepage_item_view);
    }

    @Override
    public void bind(UnderThresholdItem item) {
        // Sold-out and unmapped lines use the same SalePageItemView; only the number passed here
        // differs between those holders.
        salePageItemView.bind(item, listener, 10020);
    }
}
