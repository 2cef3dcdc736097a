/*
 * Spaces the items of a horizontal list. Every item gets a 15 dp trailing gap, and only adapter
 * position 0 also gets a 16 dp leading gap. Both values are converted to pixels with the app's
 * display metrics on each call.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DisplayUtils;

public class ReachQtyFirstItemDecoration extends RecyclerView.ItemDecoration {

    private boolean enabled = false;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without an adapter position gets -1 here and is spaced like any non-first item.
        int posi = parent.getChildAdapterPosition(view);
        int startMargin = 0, endMargin;
        // Only the first item gets a leading margin
        if (posi == 0) {
            startMargin = DisplayUtils.dpToPx(16f,TorlaNixApp.getAppResources().getDisplayMetrics());
            endMargin = DisplayUtils.dpToPx(15f,TorlaNixApp.getAppResources().getDisplayMetrics());
        } else {
            endMargin = DisplayUtils.dpToPx(15f,TorlaNixApp.getAppResources().getDisplayMetrics());
        }
        // set overwrites all four sides, so top and bottom are always 0.
        outRect.set(startMargin, 0, endMargin, 0);
    }
}
