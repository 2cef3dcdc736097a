/*
 * Spaces coupon list items by view type and gives separators (type 0) a larger gap above.
 */
package com.torlanix.module.coupon.ui.list;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.module.base.ui.DisplayUtils;

public class CouponListItemDecoration extends RecyclerView.ItemDecoration {

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// 10dp serves as both the side margin and the top gap between ordinary items.
		int spaceLR = DisplayUtils.dpToPx(10, view.getContext().getResources().getDisplayMetrics());
		int itemPosition = parent.getChildAdapterPosition(view);
		int viewType = parent.getAdapter().getItemViewType(itemPosition);
		int itemCount = parent.getAdapter().getItemCount();
		// separator items get a larger top gap
		if (viewType == 0) {
			if (itemPosition == 0) {
				outRect.top = DisplayUtils.dpToPx(15, view.getContext().getResources().getDisplayMetrics());
			} else {
				outRect.top = DisplayUtils.dpToPx(50, view.getContext().getResources().getDisplayMetrics());
			}
		} else if (itemPosition != 0) {
			outRect.top = spaceLR;
		}
		if (itemPosition == itemCount - 1) {
			outRect.bottom = DisplayUtils.dpToPx(20, view.getContext().getResources().getDisplayMetrics());
		}
		outRect.left = spaceLR;
		outRect.right = spaceLR;
	}
}
