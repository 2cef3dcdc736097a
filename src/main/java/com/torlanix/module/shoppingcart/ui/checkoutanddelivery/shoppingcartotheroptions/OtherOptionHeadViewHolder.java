/*
 * View holder for header, spacer and fallback rows. Their layouts are static, so binding does
 * nothing.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shoppingcartotheroptions;

import android.view.View;

public class OtherOptionHeadViewHolder extends OtherOptionViewHolder {

    public OtherOptionHeadViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, DeliveryOptionItem item) {
    }
}
