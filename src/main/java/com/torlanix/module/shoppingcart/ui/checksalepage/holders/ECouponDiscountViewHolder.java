package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;

import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;

/**
 * The row holding the threshold buy-extra strip; the strip's presenter fills its view.
 */
public class ECouponDiscountViewHolder extends CheckSaleViewHolder {
    public ECouponDiscountViewHolder(View itemView) {
        super(itemView);
    }
}
