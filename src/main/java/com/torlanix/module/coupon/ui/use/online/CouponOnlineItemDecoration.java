/*
 * Computes the spacing around each row of the coupon list from the adapter's view type and the
 * row's position, converting dp values to pixels with the view's display metrics. Every row starts
 * with 10dp on the left, right and top. Countdown rows (type 3 in the adapter) lose the top gap,
 * and usable and unusable rows (types 1 and 2) get a narrower 7dp right edge. The last row and the
 * no-use row also get bottom space.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.torlanix.module.base.ui.DisplayUtils;

/**
 * This decoration should decide the item's padding.
 */
public class CouponOnlineItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
        int pixel = DisplayUtils.dpToPx(10.0F, displayMetrics);

        int position = parent.getChildLayoutPosition(view);
        RecyclerView.Adapter outAdapter = parent.getAdapter();
        int itemViewType = outAdapter.getItemViewType(position);
        int lastPosition = outAdapter.getItemCount() - 1;
        outRect.left = pixel;
        outRect.right = pixel;
        outRect.top = pixel;

        if (itemViewType == 3) {
            outRect.top = 0;
        }

        if (itemViewType == 1 || itemViewType == 2) {
            outRect.left = pixel;
            outRect.right = DisplayUtils.dpToPx(7.0F, displayMetrics);
        }

        // Only the last row gets a bottom gap, so neighbouring rows are separated by the top gap
        // alone.
        if (position == lastPosition) {
            outRect.bottom = pixel;
        }

        // This runs after the last-position check, so a no-use row at the end gets 50dp of bottom
        // space instead of 10dp.
        if (itemViewType == 4) {
            outRect.bottom = DisplayUtils.dpToPx(50.0F, displayMetrics);
        }
    }
}
