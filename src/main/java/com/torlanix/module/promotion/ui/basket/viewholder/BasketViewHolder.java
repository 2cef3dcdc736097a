/*
 * Base for basket rows in a RecyclerView: a subclass gets its row view in the constructor and
 * fills it from one item in bind.
 */
package com.torlanix.module.promotion.ui.basket.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder of a basket row.
 */
public abstract class BasketViewHolder<T> extends RecyclerView.ViewHolder {
    public BasketViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}
