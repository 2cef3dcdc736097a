/*
 * Marks the heading row for matched promotions: it carries no data, reports view type 10012 and
 * gives its size as 14 dp converted with the app's display metrics.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.shoppingcart.CartItem2;

public class PromotionMatchItem implements CartItem2 {
    private int viewType = 10012;

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int getSize() {
        return DisplayUtils.dpToPx(14f, TorlaNixApp.getAppResources().getDisplayMetrics());
    }
}
