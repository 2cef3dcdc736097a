/*
 * A spacer row for the cart list with view type 10019, whose size is the middle_margin_top
 * dimension read through the held Context.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import android.content.Context;

import com.torlanix.AppResources;
import com.torlanix.shoppingcart.CartItem2;

public class CheckSalePageMarginItem implements CartItem2 {

    private final Context context;

    public CheckSalePageMarginItem(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 10019;
    }

    @Override
    public int getSize() {
        // Resolved again on each call and rounded by getDimensionPixelSize to whole pixels.
        return this.context.getResources().getDimensionPixelSize(AppResources.dimen.middle_margin_top);
    }
}
