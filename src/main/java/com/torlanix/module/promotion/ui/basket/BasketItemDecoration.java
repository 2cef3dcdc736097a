/*
 * Adds a 12dp gap to the right of every basket list item, converted to pixels with the app's
 * display metrics, and leaves the other three sides at zero.
 */
package com.torlanix.module.promotion.ui.basket;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DisplayUtils;

public class BasketItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0,
                DisplayUtils.dpToPx(12F, TorlaNixApp.getAppResources().getDisplayMetrics()),
                0);
    }
}
