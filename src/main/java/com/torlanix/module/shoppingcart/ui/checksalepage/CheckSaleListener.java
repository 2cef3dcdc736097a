/*
 * An implementer writes the nine abstract callbacks, and the seven default methods map the
 * row-side names onto them one to one. For example, onReduceClick calls onDecreaseQty with the
 * same item. Overriding a default cuts that mapping for every row that calls the default.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import android.support.v7.widget.RecyclerView;

import com.torlanix.shoppingcart.CartItem;

/**
 * What the cart list's rows report to the screen. The adapter hands one listener to every holder
 * and row view; the names those use forward to the screen's names.
 */
public interface CheckSaleListener {
    void onIncreaseQty(CartItem cartItem);

    void onDecreaseQty(CartItem cartItem);

    void onRemoveItem(CartItem cartItem);

    void onActivityWordClick(int promotionId, String promotionTypeName);

    void onPromotionClick(int promotionId, String promotionTypeName, boolean isPromotionMatched);

    void onSaleItemClick(CartItem cartItem);

    void onOnlineCouponClick();

    void onShippingClick();

    void onSwipeRemove(RecyclerView.ViewHolder viewHolder, int direction);

    default void onIncreaseClick(CartItem cartItem) {
        onIncreaseQty(cartItem);
    }

    default void onReduceClick(CartItem cartItem) {
        onDecreaseQty(cartItem);
    }

    default void onDeleteClick(CartItem cartItem) {
        onRemoveItem(cartItem);
    }

    default void onRootClick(CartItem cartItem) {
        onSaleItemClick(cartItem);
    }

    default void onPromotionSelected(int promotionId, String promotionTypeName) {
        onActivityWordClick(promotionId, promotionTypeName);
    }

    default void onShippingAreaClick() {
        onShippingClick();
    }

    /**
     * Passes the holder and the swipe direction through unchanged to onSwipeRemove.
     */
    default void onViewHolderEvent(RecyclerView.ViewHolder holder, int direction) {
        onSwipeRemove(holder, direction);
    }
}
