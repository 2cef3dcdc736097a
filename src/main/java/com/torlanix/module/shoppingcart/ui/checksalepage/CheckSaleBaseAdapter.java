/*
 * Subclasses supply the row list and a view type for each position; the adapter answers
 * RecyclerView's type and count queries from those two methods.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import android.support.v7.widget.RecyclerView;

import com.torlanix.shoppingcart.CartItem2;

import java.util.List;

/**
 * A cart list adapter whose rows are CartItem2s, each with its own view type.
 */
public abstract class CheckSaleBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected abstract int getItemType(int position);

    protected abstract List<CartItem2> getItems();

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the list shows empty instead of failing.
        return getItems() == null ? 0 : getItems().size();
    }
}
