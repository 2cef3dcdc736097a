/*
 * Request body; set the ids through the setters and add sale pages to the list that
 * getSalePageList returns.
 */
package com.torlanix.data.model.promotion.basket.item;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotion basket as the app sends it to be worked out.
 */
public class BasicBasketItem {
    private int PromotionId;
    private int ShopId;
    /**
     * Starts as an empty list, so callers can add to it straight away.
     */
    private List<BasicBasketSalePageList> SalePageList = new ArrayList<>();

    public void setPromotionId(int promotionId) {
        PromotionId = promotionId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public List<BasicBasketSalePageList> getSalePageList() {
        return SalePageList;
    }
}
