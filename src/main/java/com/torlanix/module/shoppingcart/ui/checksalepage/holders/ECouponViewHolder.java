/*
 * Fills the e-coupon row from an ECouponDiscountItem: the title comes from the item's state, and
 * the discount is shown as an unsigned price. Taps go to onOnlineCouponClick unless the state is
 * DISABLE.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSaleListener;
import com.torlanix.module.shoppingcart.ui.checksalepage.ECouponDiscountState;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;

/**
 * The e-coupon row: its state and the discount; a tap (unless coupons are off) opens the online
 * coupon choice.
 */
public class ECouponViewHolder extends CheckSaleViewHolder<ECouponDiscountItem> {
    private final CheckSaleListener listener;
    private final TextView title;
    private final TextView discount;

    public ECouponViewHolder(View itemView, CheckSaleListener listener) {
        super(itemView);
        this.listener = listener;
        title = (TextView) itemView.findViewById(R.id.ecoupon_title);
        discount = (TextView) itemView.findViewById(R.id.ecoupon_discount);
    }

    @Override
    public void bind(ECouponDiscountItem item) {
        // The state's ordinal picks the title, so the array needs one entry per
        // ECouponDiscountState in declaration order. For example, CODE has ordinal 2 and takes the
        // third string.
        title.setText(itemView.getResources().getStringArray(R.array.shoppingcart_ecoupon_states)[item.getParent().ordinal()]);
        // The amount is shown without its sign: a discount of -50 and one of 50 both format as 50
        // in the price format.
        discount.setText(itemView.getContext().getString(R.string.shoppingcart_price_format, Math.abs(item.getDiscountAmount())));
        // Worked out at bind time and captured by the listener. A DISABLE row keeps a click
        // listener, but its taps do nothing.
        final boolean enabled = item.getParent() != ECouponDiscountState.DISABLE;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled) {
                    listener.onOnlineCouponClick();
                }
            }
        });
    }
}
