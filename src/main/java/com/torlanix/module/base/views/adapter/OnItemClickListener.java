/*
 * Callback for a tapped list item, given the item and its adapter position.
 */
package com.torlanix.module.base.views.adapter;

/**
 * Tap on an item of a TypedAdapter list.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
