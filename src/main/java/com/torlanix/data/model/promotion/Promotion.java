/*
 * Gson model of a v1 promotion; dates are TorlanixDate objects, rules a string array and free
 * gifts a list of nested static items.
 */
package com.torlanix.data.model.promotion;

import com.torlanix.data.model.gson.TorlanixDate;

import java.util.List;

/**
 * A promotion (v1): title, period, rules and free gifts.
 */
public class Promotion {
    public String Title;
    public TorlanixDate StartTime;
    public TorlanixDate EndTime;
    public String Detail;
    public String[] Rules;
    public String PromotionConditionType;
    public String PromotionConditionDiscountType;
    public List<FreeGift> FreeGifts;

    /**
     * Static nested so Gson can build each gift.
     */
    public static class FreeGift {
        public int SalePageId;
        public String Title;
        public String PicUrl;
    }
}
