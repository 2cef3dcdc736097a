package com.torlanix.memberzone.v2.cache2;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torlanix.memberzone.v2.viewholder.MemberCardViewHolder;
import com.torlanix.module.base.views.adapter.BaseViewHolder;
import com.torlanix.module.base.views.adapter.MultiTypeRecyclerAdapter;

/**
 * Adds one hook to the multi-type adapter: the member card's header view is handed to the parallax
 * scroll listener.
 */
public class BaseMultiTypeAdapter<Base> extends MultiTypeRecyclerAdapter {
    private MemberZoneFragmentV2.ParallaxScrollListener viewHolderListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Routed through createItemViewHolder so that the header hook runs for every holder
        // created.
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder = super.createItemViewHolder(viewGroup, viewType);

        // Only member card holders are passed on. A listener set after the holders are created
        // misses the header.
        if (holder instanceof MemberCardViewHolder && this.viewHolderListener != null) {
            this.viewHolderListener.setPagerHeader(((MemberCardViewHolder) holder).getHeaderView());
        }

        return holder;
    }

    public void setViewHolderListener(MemberZoneFragmentV2.ParallaxScrollListener listener) {
        this.viewHolderListener = listener;
    }
}
