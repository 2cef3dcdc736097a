/*
 * Margin row for a cart list with the fixed view type 10021. Its size is the middle_margin_top
 * dimension in pixels, read from the stored context each time getSize is called.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import android.content.Context;

import com.torlanix.AppResources;
import com.torlanix.module.shoppingcart.ui.checksalepage.overseas.ShippingAreaContract;
import com.torlanix.shoppingcart.CartItem2;

public class MarginItem implements CartItem2 {

    private final Context context;
    /**
     * Public so that whatever renders this row can reach the shipping-area presenter passed in.
     */
    public final ShippingAreaContract.ShippingAreaPresenter holder;
    public MarginItem(Context context, ShippingAreaContract.ShippingAreaPresenter holder) {
        this.context = context;
        this.holder = holder;
    }

    @Override
    public int getViewType() {
        return 10021;
    }

    @Override
    public int getSize() {
        return context.getResources().getDimensionPixelSize(AppResources.dimen.middle_margin_top);
    }
}
