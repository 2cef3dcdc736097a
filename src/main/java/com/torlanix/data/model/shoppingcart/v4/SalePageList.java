package com.torlanix.data.model.shoppingcart.v4;

/**
 * One cart line: a sale page with its quantity and price (Gson model).
 */
public class SalePageList {
    private Integer SalePageId;
    private String Title;
    private double AveragePayment;
    private int Qty;
    private Integer SourceShopCategoryId;

    public Integer getSalePageId() {
        return SalePageId;
    }

    public String getTitle() {
        return Title;
    }

    public double getAveragePayment() {
        return AveragePayment;
    }

    public int getQty() {
        return Qty;
    }

    public Integer getSourceShopCategoryId() {
        return SourceShopCategoryId;
    }
}
