/*
 * Common base for the coupon list's view holders; it adds nothing to RecyclerView's ViewHolder.
 */
package com.torlanix.module.coupon.ui.list.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CouponViewHolder extends RecyclerView.ViewHolder {

    public CouponViewHolder(View itemView) {
        super(itemView);
    }
}
