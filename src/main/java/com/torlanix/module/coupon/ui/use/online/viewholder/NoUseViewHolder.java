/*
 * Binds a NoUseCouponItem to a NotUseItemView, forwarding its coupon, current selected flag and
 * position.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import com.torlanix.module.coupon.ui.use.online.item.CouponOnlineItem;
import com.torlanix.module.coupon.ui.use.online.item.NoUseCouponItem;
import com.torlanix.module.coupon.ui.use.online.itemview.NotUseItemView;

public class NoUseViewHolder extends CouponOnlineViewHolder {
    private final NotUseItemView view;

    public NoUseViewHolder(NotUseItemView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void bind(CouponOnlineItem item, int position) {
        NoUseCouponItem couponItem = (NoUseCouponItem) item;
        // Selection is read only at bind time, so after setSelected the adapter must rebind this
        // row before the change shows.
        view.bind(couponItem.getCoupon(), couponItem.isSelected(), position);
    }
}
