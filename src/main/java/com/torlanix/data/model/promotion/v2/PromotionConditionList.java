/*
 * Read-only Gson model of one tier of a promotion.
 */
package com.torlanix.data.model.promotion.v2;

/**
 * One condition of a promotion: the quantity or total to reach and the discount it gives.
 */
public class PromotionConditionList {
    private int TotalQty;
    /**
     * An int, unlike the discount fields, so a fractional total in the JSON makes Gson fail to
     * parse.
     */
    private int TotalPrice;
    private double DiscountPrice;
    private double DiscountRate;

    public int getTotalQty() {
        return TotalQty;
    }

    public int getTotalPrice() {
        return TotalPrice;
    }

    public double getDiscountPrice() {
        return DiscountPrice;
    }

    public double getDiscountRate() {
        return DiscountRate;
    }
}
