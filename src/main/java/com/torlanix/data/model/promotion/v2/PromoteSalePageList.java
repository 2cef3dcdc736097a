/*
 * Read-only Gson model of a sale page card: id, title, image, prices and sold-out flag.
 */
package com.torlanix.data.model.promotion.v2;

/**
 * One sale page of a promotion.
 */
public class PromoteSalePageList {
    private int SalePageId;
    private String Title;
    private String SalePageImageUrl;
    private double Price;
    /**
     * Kept apart from Price; nothing here relates the two or works out a discount from them.
     */
    private double SuggestPrice;
    private boolean IsSoldOut;

    public int getSalePageId() {
        return SalePageId;
    }

    public String getTitle() {
        return Title;
    }

    public String getSalePageImageUrl() {
        return SalePageImageUrl;
    }

    public double getPrice() {
        return Price;
    }

    public double getSuggestPrice() {
        return SuggestPrice;
    }

    public boolean isSoldOut() {
        return IsSoldOut;
    }
}
