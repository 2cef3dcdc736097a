/*
 * Forwards both scroll callbacks unchanged to the wrapped listener, which must not be null; a
 * subclass can override one callback and still pass the event on by calling super.
 */
package com.torlanix.module.base.ui;

import android.support.v7.widget.RecyclerView;

/**
 * Passes a list's scroll events on to the listener it wraps.
 */
public class ScrollListenerWrapper extends RecyclerView.OnScrollListener {
    private final RecyclerView.OnScrollListener listener;

    public ScrollListenerWrapper(RecyclerView.OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        listener.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        listener.onScrollStateChanged(recyclerView, newState);
    }
}
