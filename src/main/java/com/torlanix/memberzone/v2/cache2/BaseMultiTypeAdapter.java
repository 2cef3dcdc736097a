/*
 * Hands the header view of each newly created member-card holder to a scroll listener, which then
 * moves that header as the list scrolls. All holder creation goes through createTypedViewHolder,
 * so the hook runs once per holder. The listener has to be set before holders exist, or earlier
 * holders are never reported.
 */
package com.torlanix.memberzone.v2.cache2;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torlanix.memberzone.v2.viewholder.MemberCardViewHolder;
import com.torlanix.module.base.views.adapter.TypedAdapter;
import com.torlanix.module.base.views.adapter.TypedViewHolder;

public class BaseMultiTypeAdapter<Base> extends TypedAdapter<Base> {
    private MemberZoneFragmentV2.ParallaxScrollListener viewHolderListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Routed through createTypedViewHolder so that the header hook runs for every holder
        // created.
        return createTypedViewHolder(viewGroup, viewType);
    }

    @Override
    public TypedViewHolder createTypedViewHolder(ViewGroup viewGroup, int viewType) {
        TypedViewHolder holder = super.createTypedViewHolder(viewGroup, viewType);

        // Only member-card holders supply a header; with no listener set, the header is not
        // tracked.
        if (holder instanceof MemberCardViewHolder && this.viewHolderListener != null) {
            this.viewHolderListener.setPagerHeader(((MemberCardViewHolder) holder).getHeaderView());
        }

        return holder;
    }

    /**
     * Keeps just one listener, and setting another replaces it.
     */
    public void setViewHolderListener(MemberZoneFragmentV2.ParallaxScrollListener listener) {
        this.viewHolderListener = listener;
    }
}
