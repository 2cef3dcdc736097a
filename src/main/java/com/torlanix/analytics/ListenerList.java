/*
 * Remembers the positions already reported in a set. track fires the callback only for a new
 * position, and clear lets every position fire again.
 */
package com.torlanix.analytics;

import java.util.HashSet;
import java.util.Set;

/**
 * A SalePageTracker that reports each position once (until cleared).
 */
public class ListenerList<T> implements SalePageTracker<T> {
    private final Set<Integer> tracked = new HashSet<>();

    @Override
    public void track(T salePage, int position, ItemShownCallback<T> callback) {
        // add returns false for a seen position, so calling track with position 3 twice fires
        // once.
        if (tracked.add(position)) {
            callback.onItemShown(salePage, position);
        }
    }

    public void clear() {
        tracked.clear();
    }
}
