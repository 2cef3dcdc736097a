/*
 * Holds one promotion shown in the cart: whether its condition is matched, its condition and
 * discount type names, three display titles, a title and id, and the member tiers it targets. All
 * fields are read through getters only, and the type names stay raw strings.
 */
package com.torlanix.data.model.shoppingcart.v4;

import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList;
import java.util.List;

/**
 * A promotion of the cart with its match state (Gson model).
 */
public class PromotionList {
    /**
     * Primitive boolean, so a missing value reads as not matched.
     */
    private boolean IsPromotionMatchCondition;
    private String PromotionConditionTypeDef;
    private String PromotionConditionDiscountTypeDef;
    private String PromotionConditionTitle;
    private String PromotionDiscountTitle;
    private String PromotionTypeTitle;
    private String Title;
    private int Id;
    /**
     * The element type comes from the promotion v2 package; the list is null when no tiers are
     * given.
     */
    private List<PromotionTargetMemberTierList> PromotionTargetMemberTierList;

    public boolean getIsPromotionMatchCondition() {
        return IsPromotionMatchCondition;
    }

    public String getPromotionConditionTypeDef() {
        return PromotionConditionTypeDef;
    }

    public String getPromotionConditionDiscountTypeDef() {
        return PromotionConditionDiscountTypeDef;
    }

    public String getPromotionConditionTitle() {
        return PromotionConditionTitle;
    }

    public String getPromotionDiscountTitle() {
        return PromotionDiscountTitle;
    }

    public String getPromotionTypeTitle() {
        return PromotionTypeTitle;
    }

    public String getTitle() {
        return Title;
    }

    public int getId() {
        return Id;
    }

    public List<PromotionTargetMemberTierList> getPromotionTargetMemberTierList() {
        return PromotionTargetMemberTierList;
    }
}
