/*
 * Base of the cart list's holders. The default bind does nothing, so a holder whose view is filled
 * elsewhere does not need to override it.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.shoppingcart.CartItem2;

/**
 * A holder of one cart list row.
 */
public abstract class CheckSaleViewHolder<T extends CartItem2> extends RecyclerView.ViewHolder {
    public CheckSaleViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item) {
    }
}
