/*
 * Pads every history row 15dp on both sides, and adds 20dp above the first row and 20dp below the
 * last.
 */
package com.torlanix.module.coupon.ui.history;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.torlanix.module.base.ui.DisplayUtils;

public class CouponHistoryItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int top = 0;
        int bottom = 0;
        int size = parent.getAdapter().getItemCount() - 1;

        DisplayMetrics displayMetrics = parent.getContext().getResources().getDisplayMetrics();
        // With five rows, size is 4 and row 4 gets the bottom gap. With a single row, position 0
        // also equals size, but this first branch wins, so that row gets only the top 20dp.
        if (parent.getChildAdapterPosition(view) == 0) {
            top = DisplayUtils.dpToPx(20f, displayMetrics);
        } else if (parent.getChildAdapterPosition(view) == size) {
            bottom = DisplayUtils.dpToPx(20f, displayMetrics);
        }

        int px = DisplayUtils.dpToPx(15f, displayMetrics);
        outRect.set(px, top, px, bottom);
    }
}
