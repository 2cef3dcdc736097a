/*
 * Lists sale pages as plain text rows of title and quantity. Each setItems call swaps in a new
 * list and redraws every row.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.data.model.shoppingcart.v4.SalePageList;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart's sale pages in a promotion: title and quantity.
 */
public class MySalePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SalePageList> items = new ArrayList<>();

    public void setItems(List<SalePageList> items) {
        // Keeps the caller's list itself, not a copy, and redraws all rows. A later change to that
        // list shows only after another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a bare TextView in an anonymous holder, since the adapter has only one view
        // type.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each row reads title, space, x, quantity: a page titled Tea with quantity 3 shows "Tea
        // x3".
        SalePageList salePage = items.get(position);
        ((TextView) holder.itemView).setText(salePage.getTitle() + " x" + salePage.getQty());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
