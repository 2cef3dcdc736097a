/*
 * Triggers paging in a RecyclerView. When the user scrolls down to within 10 items of the end, it
 * calls onLoadMore once, then waits for the item count to grow before it can fire again. Every
 * scroll event is also forwarded to an optional delegate.
 */
package com.torlanix.module.base.views;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    protected final LoadMoreCallback callback;
    protected int lastItemCount;
    protected boolean loading;
    protected RecyclerView.OnScrollListener delegate;

    public LoadMoreScrollListener(LoadMoreCallback callback) {
        this(callback, null);
    }

    public LoadMoreScrollListener(LoadMoreCallback callback, RecyclerView.OnScrollListener delegate) {
        this.callback = callback;
        this.delegate = delegate;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        int lastVisibleItem;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            // Only linear and grid layout managers are handled; any other type fails this cast.
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // Example: with 50 items and item 41 last visible, 9 items remain, so a downward scroll
        // sets loading and calls onLoadMore. Later scrolls at 50 items do nothing, and the first
        // scroll after the count reaches 70 clears loading. lastItemCount holds the count seen on
        // the previous event.
        if (loading) {
            if (itemCount > lastItemCount) {
                loading = false;
            }
        } else if (itemCount - lastVisibleItem <= 10) {
            if (callback != null && dy > 0) {
                loading = true;
                callback.onLoadMore();
            } else {
                loading = false;
            }
        }

        lastItemCount = itemCount;

        if (delegate != null) {
            delegate.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (delegate != null) {
            delegate.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * If a load adds no items, loading stays set until this is called.
     */
    public void reset() {
        loading = false;
        lastItemCount = 0;
    }

    public interface LoadMoreCallback {

        void onLoadMore();
    }

}
