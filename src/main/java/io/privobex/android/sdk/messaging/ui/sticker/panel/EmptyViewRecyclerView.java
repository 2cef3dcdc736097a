/*
 * Extends the list so that a separate view is shown when the list has no adapter or zero items,
 * and hidden otherwise. An observer registered on the current adapter checks the count again after
 * each change notification it handles. Setting a new adapter or a new empty view also triggers the
 * check.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

class EmptyViewRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Each callback first lets the base observer run, then checks visibility against the adapter's
     * current item count.
     */
    AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyView();
        }
    };

    public EmptyViewRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmptyViewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyViewRecyclerView(Context context) {
        super(context);
    }

    /**
     * Does nothing until an empty view is set. A missing adapter counts as empty, so the view
     * shows.
     */
    public void updateEmptyView() {
        if (emptyView != null) {
            Adapter adapter = getAdapter();
            if (adapter != null && adapter.getItemCount() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        updateEmptyView();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one, so changes in a replaced adapter
        // no longer toggle the empty view.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            updateEmptyView();
        }
    }
}
