/*
 * Wraps PromotionConditionChecker under sale-page names, one method per kind, and isInvalid
 * reports a pair that none of the four wrappers accepts.
 */
package com.torlanix.promotion.condition;

/**
 * The kind of a sale page's promotion, from its condition type and discount type.
 */
public final class PromotionConditionMatcher {
    private PromotionConditionMatcher() {
    }

    public static boolean isReachQty(String conditionType, String discountType) {
        return PromotionConditionChecker.isReachQtyPromotion(conditionType, discountType);
    }

    public static boolean isTotalPrice(String conditionType, String discountType) {
        return PromotionConditionChecker.isTotalPricePromotion(conditionType, discountType);
    }

    public static boolean isTotalQty(String conditionType, String discountType) {
        // Delegates to isCumulativePricePromotion, which tests for "TotalQty".
        return PromotionConditionChecker.isCumulativePricePromotion(conditionType, discountType);
    }

    public static boolean isTotalPriceDiscount(String conditionType, String discountType) {
        return PromotionConditionChecker.isStepPricePromotion(conditionType, discountType);
    }

    public static boolean isInvalid(String conditionType, String discountType) {
        // isTotalPriceDiscount never changes the result, since every pair it accepts is also
        // accepted by isTotalPrice. Free gifts are not checked, so ("TotalPrice","FreeGift") and a
        // pair of nulls both count as invalid.
        return !isReachQty(conditionType, discountType) && !isTotalPrice(conditionType, discountType)
                && !isTotalQty(conditionType, discountType) && !isTotalPriceDiscount(conditionType, discountType);
    }
}
