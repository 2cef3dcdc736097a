package com.torlanix.data.model.salepagev2info;

/**
 * A sale page (product) as the product page loads it.
 */
public class SalePageWrapper {
    private int SalePageId;
    private String Title;
    private Double Price;

    public int getSalePageId() {
        return SalePageId;
    }

    public String getTitle() {
        return Title;
    }

    public Double getPrice() {
        return Price;
    }
}
