/*
 * Holds listener interfaces; PromotionItemClickListener reports an item tap either by sale page id
 * or by SalePageShort, and an add-to-cart action.
 */
package com.torlanix.module.promotion.ui.v1;

import com.torlanix.data.model.salepage.SalePageShort;

/**
 * Listeners of the promotion (v1) views.
 */
public class PromotionListeners {
    public interface PromotionItemClickListener {
        void onItemClick(int salePageId);

        void onItemClick(SalePageShort salePage);

        void onAddToCart();
    }
}
