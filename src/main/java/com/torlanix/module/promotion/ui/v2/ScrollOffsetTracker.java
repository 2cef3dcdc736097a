/*
 * Keeps a running sum of vertical scroll deltas. While enabled, it passes the part of that sum
 * beyond a threshold to a LivePlayView as its scroll offset. Configure it with setEnabled,
 * setThreshold and setVisibleCount, then forward the layout manager and dy from each scroll
 * callback to onScrolled.
 */
package com.torlanix.module.promotion.ui.v2;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.torlanix.module.promotion.ui.v1.LivePlayView;

/**
 * Track scrolled distance of a RecyclerView for smooth scrolling header like
 * tracker
 */

public class ScrollOffsetTracker {

	/**
	 * Sum of every dy received, counted even while disabled. It is reset to 0 only when a zero dy
	 * arrives while enabled.
	 */
	private int scrolledDistance = 0;
	private boolean enabled;
	/**
	 * Summed once from the heights of the first visibleCount children. If none of those children
	 * is laid out, it stays 0 and the sum is tried again on the next scroll.
	 */
	private int headerHeight = 0;
	private int threshold = 0;
    private int visibleCount;

	public void onScrolled(GridLayoutManager layoutManager, int dy, LivePlayView livePlayView) {

		scrolledDistance += dy;

		if (enabled) {

            if (needsHeightMeasure()) {
			    for (int i = 0; i < visibleCount; i++) {

                    View view = layoutManager.findViewByPosition(i);
                    if (view != null) {
                        headerHeight += view.getHeight();
                    }
                }
            }

			if (livePlayView != null && livePlayView instanceof LivePlayView) {
				// Worked example with threshold 200: after deltas totalling 250, the view gets
				// offset 50. Once the sum drops below 200 on an upward scroll, it gets 0.
				if (dy > 0) {
					//  Scroll down
					if (scrolledDistance >= threshold) {
						livePlayView.setScrollOffset(scrolledDistance - threshold);
					}
				} else if (dy < 0) {
					// Scroll up
					if (scrolledDistance >= threshold) {
						livePlayView.setScrollOffset(scrolledDistance - threshold);
					} else {
						livePlayView.setScrollOffset(0);
					}
				} else {
					// No movement: reset the offset
					livePlayView.setScrollOffset(0);
					scrolledDistance = 0;
				}
			}
		}
	}

    private boolean needsHeightMeasure() {
        return headerHeight == 0;
    }

    public void setVisibleCount(int visibleCount) {
	    this.visibleCount = visibleCount;
    }

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}
}
