/*
 * Holds a row that shows nothing: bind ignores its item and makes no call to the base class bind.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;

import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;
import com.torlanix.shoppingcart.CartItem2;

/**
 * An empty holder.
 */
public class EmptyViewHolder extends CheckSaleViewHolder<CartItem2> {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(CartItem2 item) {

    }
}
