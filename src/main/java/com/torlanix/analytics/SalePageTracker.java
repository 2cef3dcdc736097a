/*
 * Contract for reporting a sale page shown at a list position through a callback.
 */
package com.torlanix.analytics;

/**
 * Reports a shown sale page once per position.
 */
public interface SalePageTracker<T> {
    void track(T salePage, int position, ItemShownCallback<T> callback);

    interface ItemShownCallback<T> {
        void onItemShown(T item, int position);
    }
}
