/*
 * Base RecyclerView holder for the online-use list; each subclass casts the generic item to its
 * own type inside bind.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.module.coupon.ui.use.online.item.CouponOnlineItem;

public abstract class CouponOnlineViewHolder extends RecyclerView.ViewHolder {

    public CouponOnlineViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(CouponOnlineItem item, int position);
}
