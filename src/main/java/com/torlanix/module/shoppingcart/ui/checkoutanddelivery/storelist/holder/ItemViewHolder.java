/*
 * Base holder for the store list's rows: a subclass gets the row view through the constructor and
 * fills it from one item of type T in bind.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A holder that shows one item of type T.
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}
