/*
 * Spaces the horizontal buy-extra cards: every item gets the small_space dimension on its right,
 * and the first adapter position also gets a 16dp left inset.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.module.base.ui.DisplayUtils;

public class BuyExtraItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    private int leftMargin;

    public BuyExtraItemDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(AppResources.AppDimenRes.small_space);
        leftMargin = DisplayUtils.dpToPx(16.0f, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition returns NO_POSITION for a view that is being removed, which
        // never equals 0, so such a view gets no left inset.
        if (parent.getChildAdapterPosition(view) == 0){
            outRect.left = leftMargin;
        }
        outRect.right = spacing;
    }

}
