/*
 * Classifies a promotion from two type strings by exact, case-sensitive comparison. Null or
 * unknown strings match nothing, and the kinds overlap rather than split the cases.
 */
package com.torlanix.promotion.condition;

/**
 * The kind of a promotion, from its condition type and discount type.
 */
public final class PromotionConditionChecker {
    private PromotionConditionChecker() {
    }

    public static boolean isTotalPricePromotion(String conditionType, String discountType) {
        // ("TotalPrice","DiscountPrice") passes both this and isStepPricePromotion;
        // ("TotalPrice","FreeGift") passes neither, only isFreeGiftPromotion.
        return "TotalPrice".equals(conditionType) && !"FreeGift".equals(discountType);
    }

    public static boolean isReachQtyPromotion(String conditionType, String discountType) {
        // discountType is ignored here and in the next check; only the condition decides.
        return "ReachQty".equals(conditionType);
    }

    public static boolean isCumulativePricePromotion(String conditionType, String discountType) {
        return "TotalQty".equals(conditionType);
    }

    public static boolean isStepPricePromotion(String conditionType, String discountType) {
        return "TotalPrice".equals(conditionType) && "DiscountPrice".equals(discountType);
    }

    public static boolean isFreeGiftPromotion(String conditionType, String discountType) {
        return "FreeGift".equals(discountType);
    }
}
