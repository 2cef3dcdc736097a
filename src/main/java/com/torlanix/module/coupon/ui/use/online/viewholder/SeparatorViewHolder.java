/*
 * Shows a SeparatorItem's title in a header row.
 */
package com.torlanix.module.coupon.ui.use.online.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.ui.use.online.item.CouponOnlineItem;
import com.torlanix.module.coupon.ui.use.online.item.SeparatorItem;

public class SeparatorViewHolder extends CouponOnlineViewHolder {

    public SeparatorViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks up the title TextView on every bind instead of caching it, and the cast means only a
     * SeparatorItem may reach this holder.
     */
    @Override
    public void bind(CouponOnlineItem item, int position) {
        ((TextView) itemView.findViewById(R.id.coupon_online_use_item_separator_title)).setText(((SeparatorItem) item).getTitle());
    }
}
