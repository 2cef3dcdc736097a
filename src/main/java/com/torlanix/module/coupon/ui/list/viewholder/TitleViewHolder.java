/*
 * Holder for a title row. It looks up the title text view once, when it is created, so binding
 * does not search the layout again.
 */
package com.torlanix.module.coupon.ui.list.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.coupon.R;

public class TitleViewHolder extends CouponViewHolder {
    public final TextView title;

    public TitleViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.coupon_list_item_separator_title);
    }
}
