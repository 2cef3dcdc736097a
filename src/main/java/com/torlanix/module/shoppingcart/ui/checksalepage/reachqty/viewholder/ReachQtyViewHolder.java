/*
 * Base of the reach-quantity holders: the adapter calls bind with the data of the row's
 * ReachQtyItem.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A holder of the reach-quantity page that binds one row's data.
 */
public abstract class ReachQtyViewHolder<T> extends RecyclerView.ViewHolder {
    public ReachQtyViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data);
}
