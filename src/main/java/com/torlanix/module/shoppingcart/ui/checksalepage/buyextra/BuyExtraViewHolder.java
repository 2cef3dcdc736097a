/*
 * Holds a single sale page card; the item view must be a BuyExtraSalePageView, since the
 * constructor casts it.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BuyExtraViewHolder extends RecyclerView.ViewHolder {
    public BuyExtraSalePageView salePageView;

    public BuyExtraViewHolder(View itemView) {
        super(itemView);
        salePageView = (BuyExtraSalePageView)itemView;
    }
}
