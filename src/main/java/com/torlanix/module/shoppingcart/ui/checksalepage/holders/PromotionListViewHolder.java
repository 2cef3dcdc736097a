/*
 * Binds a MarginItem row by building a ShippingAreaDropdown over this row's view and attaching it
 * to the item's holder.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;

import com.torlanix.module.shoppingcart.ui.checksalepage.MarginItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.overseas.ShippingAreaDropdown;
import com.torlanix.shoppingcart.CartItem2;

public class PromotionListViewHolder extends CheckSaleViewHolder {

    public PromotionListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(CartItem2 item) {
        // The class is raw-typed, so any CartItem2 can reach bind; anything other than a
        // MarginItem throws ClassCastException here. Each bind also creates a new dropdown.
        MarginItem marginItem = (MarginItem) item;
        ShippingAreaDropdown dropdown = new ShippingAreaDropdown(marginItem.holder, itemView);
        marginItem.holder.attachView(dropdown);
    }
}
