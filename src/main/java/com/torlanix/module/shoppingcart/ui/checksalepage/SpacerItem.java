/*
 * Spacer row for a cart list with view type 10018. Like MarginItem, its size is the
 * middle_margin_top dimension in pixels, looked up from the stored context on every getSize call.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import android.content.Context;

import com.torlanix.AppResources;
import com.torlanix.shoppingcart.CartItem2;

public class SpacerItem implements CartItem2 {

    private final Context context;
    public SpacerItem(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 10018;
    }

    @Override
    public int getSize() {
        return context.getResources().getDimensionPixelSize(AppResources
                .dimen.middle_margin_top);
    }
}
