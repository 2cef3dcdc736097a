/*
 * Binds the PromotionMatchItem heading. The constructor finds the title view once, and each bind
 * calls the base bind and sets the fixed shoppingcart_promotion_match string.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;

public class PromotionMatchViewHolder extends CheckSaleViewHolder<PromotionMatchItem> {

    private TextView titleView;

    public PromotionMatchViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.promotion_type_title);
    }

    @Override
    public void bind(PromotionMatchItem item) {
        super.bind(item);
        titleView.setText(itemView.getContext().getString(R.string.shoppingcart_promotion_match));
    }
}
