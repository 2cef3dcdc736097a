/*
 * Abstract base for the history list's view holders; it only passes the row view on to
 * RecyclerView's ViewHolder.
 */
package com.torlanix.module.coupon.ui.history.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class CouponHistoryBaseHolder extends RecyclerView.ViewHolder {

    public CouponHistoryBaseHolder(View itemView) {
        super(itemView);
    }
}
