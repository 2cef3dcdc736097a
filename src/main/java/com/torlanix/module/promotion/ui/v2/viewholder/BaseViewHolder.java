/*
 * A RecyclerView holder with a typed bind that also receives the row position, so what a row shows
 * can depend on where it sits.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder of a promotion page row.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item, int position);
}
