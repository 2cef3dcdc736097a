/*
 * Read-only reply wrapper; the discount promotions sit one level down, in Data's PromotionList.
 */
package com.torlanix.data.model.promotion.discount;

import java.util.List;

/**
 * The member card's discount promotions, as the shop's API answers.
 */
public class PromotionDiscount {
    private String ReturnCode;
    private Data Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public Data getData() {
        return Data;
    }

    /**
     * Static nested so Gson can build it; getPromotionList returns null when the key is missing.
     */
    public static class Data {
        private List<PromotionDiscountList> PromotionList;

        public List<PromotionDiscountList> getPromotionList() {
            return PromotionList;
        }
    }
}
