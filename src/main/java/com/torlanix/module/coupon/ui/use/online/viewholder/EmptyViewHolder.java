/*
 * Holder for the empty row; bind does nothing, so the row keeps whatever its view already shows.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import android.view.View;

import com.torlanix.module.coupon.ui.use.online.item.CouponOnlineItem;

public class EmptyViewHolder extends CouponOnlineViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(CouponOnlineItem item, int position) {
    }
}
