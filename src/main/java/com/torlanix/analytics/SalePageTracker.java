package com.torlanix.analytics;

/**
 * Reports a shown sale page once per position.
 */
public interface SalePageTracker<T> {
    void track(T salePage, int position, ItemClickCallback<T> callback);

    interface ItemClickCallback<T> {
        void onItemClick(T item, int position);
    }
}
