/*
 * Shows basket sale-page entries in a RecyclerView. Each row inflates basket_list_item and is
 * wrapped in a BasketItemViewHolder that gets the delete listener held here, and binding hands the
 * entry at the row's position to that holder. The listener is passed only when a holder is
 * created, so setListener must run before rows appear. setItems and replaceItems only swap the
 * list reference and do not notify the RecyclerView, so the caller has to trigger the refresh.
 */
package com.torlanix.module.promotion.ui.basket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.R;
import com.torlanix.data.model.promotion.basket.item.BasicBasketSalePageList;
import com.torlanix.module.promotion.ui.basket.viewholder.BasketItemViewHolder;
import com.torlanix.module.promotion.ui.basket.viewholder.BasketViewHolder;
import com.torlanix.module.promotion.ui.basket.view.BasketLayout;

import java.util.List;

public class BasketAdapter extends RecyclerView.Adapter<BasketViewHolder> {

    private List<BasicBasketSalePageList> items;
    private BasketLayout.ItemDeleteListener listener;

    @Override
    public BasketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BasketViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public BasketViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basket_list_item, parent, false);
        return new BasketItemViewHolder(view, listener);
    }

    public void bindItem(BasketViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any items are set.
        return items != null ? items.size() : 0;
    }

    public void setItems(List<BasicBasketSalePageList> items) {
        this.items = items;
    }

    public void setListener(BasketLayout.ItemDeleteListener listener) {
        this.listener = listener;
    }

    public void replaceItems(List<BasicBasketSalePageList> items) {
        this.items =items;
    }

}
