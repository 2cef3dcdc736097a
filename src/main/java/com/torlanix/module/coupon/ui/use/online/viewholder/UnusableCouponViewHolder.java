/*
 * Binds an UnusableCouponItem to an UnusableItemView, with the selected flag fixed at false.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import com.torlanix.module.coupon.ui.use.online.item.CouponOnlineItem;
import com.torlanix.module.coupon.ui.use.online.item.UnusableCouponItem;
import com.torlanix.module.coupon.ui.use.online.itemview.UnusableItemView;

public class UnusableCouponViewHolder extends CouponOnlineViewHolder {
    private final UnusableItemView view;

    public UnusableCouponViewHolder(UnusableItemView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void bind(CouponOnlineItem item, int position) {
        // The cast requires the adapter to route only UnusableCouponItem here; any other type
        // throws ClassCastException.
        UnusableCouponItem couponItem = (UnusableCouponItem) item;
        view.bind(couponItem.getCoupon(), false, position);
    }
}
