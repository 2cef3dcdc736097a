/*
 * Holder for the empty-list row; it keeps no view references.
 */
package com.torlanix.module.coupon.ui.list.viewholder;

import android.view.View;

public class EmptyViewHolder extends CouponViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
