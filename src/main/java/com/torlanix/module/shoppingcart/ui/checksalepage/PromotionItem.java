/*
 * Promotion row for a cart list with view type 10017 and a size of zero. Its getters read straight
 * from the wrapped PromotionList, and the promotion type is kept alongside exactly as given.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList;
import com.torlanix.data.model.shoppingcart.v4.PromotionList;
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef;
import com.torlanix.shoppingcart.CartItem2;

public class PromotionItem implements CartItem2 {

    private int viewType;
    private PromotionList promotion;
    private PromotionTypeDef promotionType;

    public PromotionItem(PromotionList promotion, PromotionTypeDef promotionType) {
        this.promotion = promotion;
        this.viewType = 10017;
        this.promotionType = promotionType;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    @Override
    public int getSize() {
        // Promotion rows report a size of zero, unlike header rows, whose size is a count.
        return 0;
    }

    public boolean isMatchCondition() {
        return promotion.getIsPromotionMatchCondition();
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

    public String getMemberCardName() {
        // Scans the tiers in list order and returns the card name of the first one whose isMatch
        // is true. If no tier matches, or the list is empty, the result is an empty string. The
        // list must be non-null, because the for-each loop dereferences it.
        for (PromotionTargetMemberTierList t : promotion.getPromotionTargetMemberTierList()) {
            if (t.isMatch()) {
                return t.getCrmShopMemberCardName();
            }
        }
        return "";
    }
}
