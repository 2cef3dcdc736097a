/*
 * Gives ItemTouchHelper swipe-to-start behaviour for the four sale page holder types, with no
 * dragging. onSwiped hands the holder and direction to the listener. onChildDraw and clearView
 * move only the inner content view and show or hide the background picture beneath it. contentView
 * and swipeBgView are shared fields, overwritten from whichever holder is passed in, so each draw
 * acts on the row being handled.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.BundleItemHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.GiftItemHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.OverseaItemHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.SalePageViewHolder;

public class SalePageSwipeCallback extends ItemTouchHelper.Callback {
    private SalePageSwipeListener listener;
    private View contentView;
    private View swipeBgView;

    public SalePageSwipeCallback(SalePageSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Every other holder type keeps 0, so makeMovementFlags gives it no movement and it cannot
        // be swiped.
        int swipeFlags = 0;
        if (viewHolder instanceof SalePageViewHolder || viewHolder instanceof OverseaItemHolder
                || viewHolder instanceof GiftItemHolder || viewHolder instanceof BundleItemHolder
                ) {
            swipeFlags = ItemTouchHelper.START;

            // The views are cached here as well; onChildDraw and clearView rebind them from the
            // holder they are given.
            bindSwipeViews(viewHolder);
        }

        // Drag flags are 0, so rows are never reordered.
        return makeMovementFlags(0, swipeFlags);
    }

    private void bindSwipeViews(RecyclerView.ViewHolder viewHolder) {
        contentView = viewHolder.itemView.findViewById(R.id.shoppingcart_salepage_item_view);
        swipeBgView = viewHolder.itemView.findViewById(R.id.item_swipe_bg_pic);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Dragging is never enabled, so no move is ever accepted.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Given the flags above, the direction passed on is START.
        listener.onItemSwiped(viewHolder, i);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        bindSwipeViews(viewHolder);
        // Passing contentView rather than itemView means only the foreground slides by dX, leaving
        // the background visible behind it.
        getDefaultUIUtil().onDraw(c, recyclerView, contentView, dX, dY, actionState, isCurrentlyActive);

        swipeBgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        bindSwipeViews(viewHolder);
        // Resets the content view's translation once the swipe ends or is cancelled, then hides
        // the background again.
        getDefaultUIUtil().clearView(contentView);

        swipeBgView.setVisibility(View.GONE);
    }
}
