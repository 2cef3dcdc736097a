/*
 * A single callback that receives the swiped holder and the direction the swipe went.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a cart row has been swiped away.
 */
public interface SalePageSwipeListener {
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction);
}
