/*
 * A raw-typed holder with no binding of its own: the inherited bind is a no-op, so whatever the
 * row shows is put into its view outside this holder.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;

import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;

/**
 * The row holding a buy-extra strip; the strip's presenter fills its view.
 */
public class BuyExtraViewHolder extends CheckSaleViewHolder {
    public BuyExtraViewHolder(View itemView) {
        super(itemView);
    }
}
