/*
 * Holds one reach-quantity promotion: its id and title, the ids of the sale pages it covers, its
 * calculated conditions, and the total quantity and payment counted toward it. All fields are read
 * through getters only.
 */
package com.torlanix.data.model.shoppingcart.v4;

import java.util.List;

/**
 * A reach-quantity promotion of the cart (Gson model).
 */
public class ReachQtyPromotionList {
    private int PromotionId;
    private String Title;
    /**
     * Ids are boxed Longs here, while cart lines keep their sale page id as an Integer.
     */
    private List<Long> SalePageIdList;
    private List<CalculatedCondition> CalculatedConditions;
    private int TotalQty;
    private double TotalPayment;

    public int getPromotionId() {
        return PromotionId;
    }

    public String getTitle() {
        return Title;
    }

    public List<Long> getSalePageIdList() {
        return SalePageIdList;
    }

    public List<CalculatedCondition> getCalculatedConditions() {
        return CalculatedConditions;
    }

    public int getTotalQty() {
        return TotalQty;
    }

    public double getTotalPayment() {
        return TotalPayment;
    }
}
