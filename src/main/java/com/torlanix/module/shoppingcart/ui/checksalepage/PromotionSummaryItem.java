/*
 * Summary row for one promotion in a cart list, with view type 10014 and a size of zero. Like
 * PromotionItem, it reads the titles, match state and id from the wrapped PromotionList, and it
 * also exposes the promotion type title.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import com.torlanix.data.model.shoppingcart.v4.PromotionList;
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef;
import com.torlanix.shoppingcart.CartItem2;

public class PromotionSummaryItem implements CartItem2 {

    private int viewType;
    private PromotionList promotion;
    private PromotionTypeDef promotionType;

    public PromotionSummaryItem(PromotionList promotion, PromotionTypeDef promotionType) {
        this.promotion = promotion;
        this.viewType = 10014;
        this.promotionType = promotionType;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    @Override
    public int getSize() {
        // Summary rows report a size of zero, unlike header rows, whose size is a count.
        return 0;
    }

    public boolean isMatchCondition() {
        return promotion.getIsPromotionMatchCondition();
    }

    public String getTypeTitle() {
        return promotion.getPromotionTypeTitle();
    }

    public String getConditionTitle() {
        return promotion.getPromotionConditionTitle();
    }

    public String getTitle() {
        return promotion.getTitle();
    }

    public String getDiscountTitle() {
        return promotion.getPromotionDiscountTitle();
    }

    public PromotionTypeDef getPromotionType() {
        return promotionType;
    }

    public int getId() {
        return promotion.getId();
    }
}
