/*
 * Base holder that TypedAdapter builds by reflection and then binds to each item of its registered
 * type, together with that item's position.
 */
package com.torlanix.module.base.views.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A holder that binds one item type. Subclasses need a public (View) constructor, which
 * TypedAdapter calls.
 */
public abstract class TypedViewHolder<T> extends RecyclerView.ViewHolder {

    public TypedViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item, int position);
}
