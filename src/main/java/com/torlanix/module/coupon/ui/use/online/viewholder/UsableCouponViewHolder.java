/*
 * Binds a UsableCouponItem to a UsableItemView, passing its coupon, current selection and
 * position.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import com.torlanix.module.coupon.ui.use.online.item.CouponOnlineItem;
import com.torlanix.module.coupon.ui.use.online.item.UsableCouponItem;
import com.torlanix.module.coupon.ui.use.online.itemview.UsableItemView;

public class UsableCouponViewHolder extends CouponOnlineViewHolder {
    private final UsableItemView view;

    public UsableCouponViewHolder(UsableItemView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void bind(CouponOnlineItem item, int position) {
        UsableCouponItem couponItem = (UsableCouponItem) item;
        // Selection comes from the item, so toggling it needs a rebind of this position before the
        // row changes.
        view.bind(couponItem.getCoupon(), couponItem.isSelected(), position);
    }
}
