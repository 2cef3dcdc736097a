/*
 * Puts a PromotionItem's title and discount text into two TextViews and reports taps through the
 * listener shared by all rows.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSaleListener;
import com.torlanix.module.shoppingcart.ui.checksalepage.PromotionItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;

/**
 * A member-tier (CRM) promotion of the cart: its title and discount; a tap opens the promotion.
 */
public class CrmPromotionViewHolder extends CheckSaleViewHolder<PromotionItem> {
    private final CheckSaleListener listener;
    private final TextView title;
    private final TextView discount;

    public CrmPromotionViewHolder(View itemView, CheckSaleListener listener) {
        super(itemView);
        this.listener = listener;
        title = (TextView) itemView.findViewById(R.id.promotion_title);
        discount = (TextView) itemView.findViewById(R.id.promotion_discount);
    }

    @Override
    public void bind(final PromotionItem item) {
        title.setText(item.getTitle());
        discount.setText(item.getDiscountTitle());
        // Each bind installs a new click listener in place of the last one, so a recycled row
        // always reports the item bound most recently.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The promotion type goes out as its enum constant name, together with whether the
                // cart meets the promotion's condition.
                listener.onPromotionClick(item.getId(), item.getPromotionType().name(), item.isMatchCondition());
            }
        });
    }
}
