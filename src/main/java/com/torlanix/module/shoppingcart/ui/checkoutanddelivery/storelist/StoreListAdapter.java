/*
 * Feeds store entries to a RecyclerView: every position uses the same store-info layout and a
 * StoreInfoViewHolder, and binding hands the Model at that position to the holder. setItems
 * replaces the list and addItems extends it, but neither refreshes the view, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.holder.ItemViewHolder;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.holder.StoreInfoViewHolder;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.model.Model;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter {

    private List<Model> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates a StoreInfoViewHolder,
        // whatever the view type.
        this.bindViewHolder((ItemViewHolder<Model>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStoreInfoViewHolder(parent, viewType);
    }

    public ItemViewHolder<Model> createStoreInfoViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.storelist_store_info, parent, false);
        return new StoreInfoViewHolder(v);
    }

    public void bindViewHolder(ItemViewHolder<Model> holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<Model> items) {
        // Keeps the caller's list itself, so later changes to that list show up in the adapter.
        this.items = items;
    }

    public void addItems(ArrayList<Model> items) {
        // Appends after the existing entries, so earlier items keep their positions.
        this.items.addAll(items);
    }
}
