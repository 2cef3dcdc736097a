/*
 * Each implementation returns an int view type that the adapter uses to pick a holder.
 */
package com.torlanix.module.promotion.ui.v2.item;

/**
 * A row of the promotion page; its view type picks the view holder.
 */
public interface PromotionItem<T> {
    int getViewType();
}
