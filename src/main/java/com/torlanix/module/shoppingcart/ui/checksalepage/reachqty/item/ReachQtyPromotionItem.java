/*
 * Carries the cart and one reach-quantity promotion list together, so a single row can be drawn
 * from both.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item;

import com.torlanix.data.model.shoppingcart.v4.ReachQtyPromotionList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;

/**
 * The row of the cart's sale pages in one reach-quantity promotion, with its conditions.
 */
public class ReachQtyPromotionItem implements ReachQtyItem {
    private final ShoppingCartV4 shoppingCart;
    private final ReachQtyPromotionList promotionList;

    public ReachQtyPromotionItem(ShoppingCartV4 shoppingCart, ReachQtyPromotionList promotionList) {
        this.shoppingCart = shoppingCart;
        this.promotionList = promotionList;
    }

    public ShoppingCartV4 getShoppingCart() {
        return shoppingCart;
    }

    public ReachQtyPromotionList getPromotionList() {
        return promotionList;
    }

    @Override
    public Object getData() {
        // Returns the item itself, so the holder that binds it reaches the cart and the promotion
        // list through the getters.
        return this;
    }
}
