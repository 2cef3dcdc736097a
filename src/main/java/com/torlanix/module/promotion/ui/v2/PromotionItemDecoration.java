/*
 * Adds spacing around promotion rows. Once enableBottomSpacing is called, position 1 gets an 8dp
 * bottom gap. From firstOffsetPosition onward, each row gets an 8dp top gap, with left and right
 * insets that alternate between 8dp and 4dp. firstOffsetPosition defaults to 0, so without the
 * setter every row gets the alternating insets.
 */
package com.torlanix.module.promotion.ui.v2;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DisplayUtils;

public class PromotionItemDecoration extends RecyclerView.ItemDecoration {

	private int firstOffsetPosition;
	private boolean hasBottomSpacing;

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		final int position = parent.getChildLayoutPosition(view);
		// This branch is checked first, so while bottom spacing is on, position 1 never gets the
		// top or side insets.
		if (hasBottomSpacing && position == 1) {
			outRect.bottom = DisplayUtils.dpToPx(8, TorlaNixApp.getAppResources().getDisplayMetrics());

		} else if (position >= firstOffsetPosition) {
			final int offset = position - firstOffsetPosition;
			outRect.top = DisplayUtils.dpToPx(8, TorlaNixApp.getAppResources().getDisplayMetrics());

			// Parity is counted from firstOffsetPosition, not from 0. With firstOffsetPosition 3,
			// position 4 has offset 1 and gets 4dp left and 8dp right. When an even row and an odd
			// row sit side by side, their inner insets add up to 4 + 4 = 8dp.
			if (offset % 2 == 0) {
				outRect.right = DisplayUtils.dpToPx(4, TorlaNixApp.getAppResources().getDisplayMetrics());
				outRect.left = DisplayUtils.dpToPx(8, TorlaNixApp.getAppResources().getDisplayMetrics());

			} else {
				outRect.right = DisplayUtils.dpToPx(8, TorlaNixApp.getAppResources().getDisplayMetrics());
				outRect.left = DisplayUtils.dpToPx(4, TorlaNixApp.getAppResources().getDisplayMetrics());
			}
		}
	}

    public void setFirstOffsetPosition(int position) {
        firstOffsetPosition = position;
    }

	public void enableBottomSpacing() {
		hasBottomSpacing = true;
	}
}
