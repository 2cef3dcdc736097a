/*
 * Shows a flat list of history items in a RecyclerView, where each item's type picks the row kind:
 * a tappable coupon record, a separator line or an update-time footer. The list is replaced whole
 * through setItems or emptied through clear, and each change redraws every row with
 * notifyDataSetChanged. Holders are built in createItemViewHolder and filled in
 * bindItemViewHolder, and both switch on the same type numbers, so a new row kind needs a case in
 * each.
 */
package com.torlanix.module.coupon.ui.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.coupon.ui.history.view.CouponHistoryItemView;
import com.torlanix.module.coupon.ui.history.viewholder.CouponHistoryBaseHolder;
import com.torlanix.module.coupon.ui.history.viewholder.CouponHistoryEmptyHolder;
import com.torlanix.module.coupon.ui.history.viewholder.CouponHistoryFooterHolder;
import com.torlanix.module.coupon.ui.history.viewholder.CouponHistoryItemHolder;
import com.torlanix.module.coupon.ui.history.item.CouponHistoryCouponItem;
import com.torlanix.module.coupon.ui.history.item.CouponHistoryItem;
import com.torlanix.module.coupon.ui.history.item.CouponHistoryTimeItem;

import java.util.ArrayList;
import java.util.List;

public class CouponHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so the list shows no rows before the first setItems. After setItems it is the
     * caller's own list, not a copy, so clear() empties that same list.
     */
    private List<CouponHistoryItem> items = new ArrayList<>();
    /**
     * Used only to start the offline-use screen when a coupon row is tapped.
     */
    private Context context;

    public CouponHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder createItemViewHolder makes extends CouponHistoryBaseHolder, so this cast
        // holds for them.
        bindItemViewHolder((CouponHistoryBaseHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<CouponHistoryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public CouponHistoryBaseHolder createItemViewHolder(ViewGroup parent, int viewType) {
        CouponHistoryBaseHolder holder = null;
        switch (viewType) {
            // coupon record
            case 0: {
                CouponHistoryItemView v = new CouponHistoryItemView(parent.getContext());
                v.setOnCouponHistoryItemClickListener(new CouponHistoryItemView.OnCouponHistoryItemClickListener() {
                    @Override
                    public void onItemClick(int couponHistoryId) {
                        // The tapped row's history id and this fixed string are passed on, so the
                        // offline-use screen opens for that record.
                        Navigator.openCouponOfflineUse(context, couponHistoryId,
                            "com.torlanix.module.coupon.ui.use.offline.history");
                    }
                });
                holder = new CouponHistoryItemHolder(v);
                break;
            }
            // separator line
            case 1: {
                View v = LayoutInflater.from(parent.getContext())
                    .inflate(com.torlanix.module.coupon.R.layout.coupon_history_item_line_view,
                        parent, false);
                holder = new CouponHistoryEmptyHolder(v);
                break;
            }
            // update-time footer
            case 2: {
                View v = LayoutInflater.from(parent.getContext())
                    .inflate(com.torlanix.module.coupon.R.layout.coupon_history_item_footer_view,
                        parent, false);
                holder = new CouponHistoryFooterHolder(v);
                break;
            }
        }

        return holder;
    }

    public void bindItemViewHolder(CouponHistoryBaseHolder holder, int position) {
        // Type 1 separator rows have no case because their layout has nothing to fill. The casts
        // rely on type 0 items being CouponHistoryCouponItem and type 2 items being
        // CouponHistoryTimeItem.
        switch (holder.getItemViewType()) {
            case 0:
                CouponHistoryCouponItem item = (CouponHistoryCouponItem) items.get(position);
                ((CouponHistoryItemHolder) holder).bind(item.getCouponRecord());
                break;
            case 2:
                CouponHistoryTimeItem timeItem = (CouponHistoryTimeItem) items.get(position);
                ((CouponHistoryFooterHolder) holder).bindUpdateTime(timeItem.getTimeMillis());
                break;
        }
    }
}
