/*
 * Applies the left, top and right spacing that MultiTypeAdapter recorded for each item and forces
 * the bottom offset to zero. When the RecyclerView's adapter is of another type, the offsets are
 * left untouched.
 */
package com.torlanix.product;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 商品的間距處理器
 * 依 MultiTypeAdapter 記錄的間距，以 ItemDecoration 的方式設定各項目的偏移
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (getMultiTypeAdapter(parent) == null) {
            return;
        }
        // The layout manager's adapter position indexes the spacing list; a null result, past the
        // end of that list, leaves outRect as it was passed in.
        MultiTypeAdapter.Spacing spacing = getMultiTypeAdapter(parent).getOffsets(parent.getLayoutManager().getPosition(view));
        if (spacing != null) {
            outRect.left = spacing.left;
            outRect.top = spacing.top;
            outRect.right = spacing.right;
            // Bottom is always cleared, so vertical spacing between items comes only from each
            // item's top value.
            outRect.bottom = 0;
        }
    }

    @Nullable
    private MultiTypeAdapter getMultiTypeAdapter(RecyclerView parent) {
        // 確認 adapter 類型之後再轉型，避免 exception
        return !(parent.getAdapter() instanceof MultiTypeAdapter) ? null : (MultiTypeAdapter) parent.getAdapter();
    }
}
