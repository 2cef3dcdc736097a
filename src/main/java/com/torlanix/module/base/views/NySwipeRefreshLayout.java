/*
 * Lets this swipe-to-refresh layout decide whether to start a refresh by checking a chosen view
 * rather than its direct child. canChildScrollUp reports whether that view can still scroll toward
 * its top; while it can, a pull scrolls the content instead of refreshing.
 */
package com.torlanix.module.base.views;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class NySwipeRefreshLayout extends SwipeRefreshLayout {

    private View scrollableChild;

    public NySwipeRefreshLayout(Context context) {
        super(context);
    }

    public NySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // With no view set, this returns false, so a pull always starts a refresh.
        if (scrollableChild != null) {
            if (Build.VERSION.SDK_INT < 14) {
                if (scrollableChild instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) scrollableChild;
                    // Below API 14, a list counts as scrolled when its first visible item is past
                    // position 0 or its first child sits above the top padding.
                    return absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                            .getTop() < absListView.getPaddingTop());
                } else {
                    return scrollableChild.getScrollY() > 0;
                }
            } else {
                // A direction of -1 asks whether the view can scroll upward.
                return ViewCompat.canScrollVertically(scrollableChild, -1);
            }
        } else {
            return false;
        }
    }

    public void setScrollableChild(View scrollableChild) {
        this.scrollableChild = scrollableChild;
    }

    public View getScrollableChild() {
        return scrollableChild;
    }
}
