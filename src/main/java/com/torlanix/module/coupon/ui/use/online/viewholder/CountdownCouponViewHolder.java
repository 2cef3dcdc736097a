/*
 * Binds a CountdownCouponItem into an InformationItemView, passing its coupon, false for selected
 * and the row position.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import com.torlanix.module.coupon.ui.use.online.item.CouponOnlineItem;
import com.torlanix.module.coupon.ui.use.online.item.CountdownCouponItem;
import com.torlanix.module.coupon.ui.use.online.itemview.InformationItemView;

public class CountdownCouponViewHolder extends CouponOnlineViewHolder {
    private final InformationItemView view;

    public CountdownCouponViewHolder(InformationItemView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void bind(CouponOnlineItem item, int position) {
        // The cast requires the adapter to pair this holder only with CountdownCouponItem; any
        // other item type throws ClassCastException.
        CountdownCouponItem couponItem = (CountdownCouponItem) item;
        view.bind(couponItem.getCoupon(), false, position);
    }
}
