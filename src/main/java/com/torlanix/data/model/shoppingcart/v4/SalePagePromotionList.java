/*
 * Holds one line-level promotion: its id, title, condition and discount type names as raw strings,
 * and whether its condition is matched, read through getters only.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * A promotion a cart line takes part in (Gson model).
 */
public class SalePagePromotionList {
    /**
     * Primitive, so a missing flag reads as not matched.
     */
    private boolean IsConditionMatched;
    private String PromotionConditionTypeDef;
    private String PromotionConditionDiscountTypeDef;
    private String Title;
    private int PromotionId;

    public boolean getIsConditionMatched() {
        return IsConditionMatched;
    }

    public String getPromotionConditionTypeDef() {
        return PromotionConditionTypeDef;
    }

    public String getPromotionConditionDiscountTypeDef() {
        return PromotionConditionDiscountTypeDef;
    }

    public String getTitle() {
        return Title;
    }

    public int getPromotionId() {
        return PromotionId;
    }
}
