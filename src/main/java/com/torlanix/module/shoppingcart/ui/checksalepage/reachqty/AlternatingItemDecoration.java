/*
 * Adds spacing around sale page rows and swaps the left and right insets between neighbouring
 * positions, so the rows alternate sides. The setters take dp values and store them in pixels.
 * getItemOffsets reads these fields on every layout pass, so set the margins before the list lays
 * out its items.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.SalePageViewHolder;

public class AlternatingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds pixels, not dp. It is converted once in setStartMargin using the app's display
     * metrics.
     */
    private int startMargin;

    private int endMargin;

    private int bottomMargin;

    private int firstPosition = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views with other holder types get no offsets, and outRect stays as RecyclerView passed
        // it in.
        if (parent.getChildViewHolder(view) instanceof SalePageViewHolder) {
            int position = parent.getChildPosition(view);
            // Horizontal margins are mirrored for every other item
            if ((position - this.firstPosition) % 2 == 0) {
                outRect.left = this.startMargin;
                outRect.right = this.endMargin;
                outRect.bottom = this.bottomMargin;
            } else {
                outRect.left = endMargin;
                outRect.right = startMargin;
                outRect.bottom = bottomMargin;
            }
        }
    }

    public void setStartMargin(int startMargin) {
        this.startMargin = DisplayUtils.dpToPx(startMargin,TorlaNixApp.getAppResources().getDisplayMetrics());
    }

    public void setEndMargin(int endMargin) {
        this.endMargin = DisplayUtils.dpToPx(endMargin,TorlaNixApp.getAppResources().getDisplayMetrics());
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = DisplayUtils.dpToPx(bottomMargin,TorlaNixApp.getAppResources().getDisplayMetrics());
    }

}
