/*
 * Adds top and bottom overlay images to the empty-view list, shown only while the items at that
 * edge are cut off. setMasks stores the two images and attaches one scroll listener. Each scroll
 * then asks the layout manager which items are fully visible and which are partly visible, and
 * toggles each mask.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

class RecyclerViewMaskSupport extends EmptyViewRecyclerView {
    private MaskScrollListener scrollListener;
    private ImageView topMask;
    private ImageView bottomMask;

    public RecyclerViewMaskSupport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecyclerViewMaskSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewMaskSupport(Context context) {
        super(context);
    }

    // Shows a mask at an edge while the items there are only partly visible.
    private void updateMaskVisibility(LinearLayoutManager layoutManager) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        if (firstVisible != RecyclerView.NO_POSITION) {
            // If the first partly visible position differs from the first fully visible one, the
            // top row is clipped. For example, in a four-column grid the first visible item is 0
            // but the first complete one is 4.
            if (firstVisible != layoutManager.findFirstCompletelyVisibleItemPosition()) {
                // Visibility is set only when it changes, which avoids needless view updates on
                // every scroll event.
                if (topMask.getVisibility() != View.VISIBLE) {
                    topMask.setVisibility(View.VISIBLE);
                }
            } else {
                if (topMask.getVisibility() != View.INVISIBLE) {
                    topMask.setVisibility(View.INVISIBLE);
                }
            }
            if (layoutManager.findLastVisibleItemPosition() != layoutManager
                    .findLastCompletelyVisibleItemPosition()) {
                if (bottomMask.getVisibility() != View.VISIBLE) {
                    bottomMask.setVisibility(View.VISIBLE);
                }
            } else {
                if (bottomMask.getVisibility() != View.INVISIBLE) {
                    bottomMask.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public class MaskScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateMaskVisibility((LinearLayoutManager) getLayoutManager());
        }
    }

    public void setMasks(ImageView topMask, ImageView bottomMask) {
        this.topMask = topMask;
        this.bottomMask = bottomMask;
        this.topMask.bringToFront();
        this.bottomMask.bringToFront();
        // The listener is created once, so calling this again swaps the mask views without
        // stacking listeners.
        if (scrollListener == null) {
            scrollListener = new MaskScrollListener();
            addOnScrollListener(scrollListener);
        }
    }
}
