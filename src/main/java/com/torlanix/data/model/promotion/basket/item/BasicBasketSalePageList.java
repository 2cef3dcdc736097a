/*
 * Mutable bean of one SKU line in a basket request: ids, quantity, price and the texts shown with
 * it, each with a getter and a setter.
 */
package com.torlanix.data.model.promotion.basket.item;

/**
 * One sale page SKU in a promotion basket.
 */
public class BasicBasketSalePageList {
    private int SalePageId;
    private int SaleProductSKUId;
    /**
     * The setter stores any int as given; the class checks no range.
     */
    private int Qty;
    /**
     * Boxed Double, so the price can be left null; Gson skips null fields when serialising by
     * default, which leaves Price out of the request.
     */
    private Double Price;
    private String SalePageImageUrl;
    private String SkuProperty;
    private String Title;

    public int getSalePageId() {
        return SalePageId;
    }

    public void setSalePageId(int salePageId) {
        SalePageId = salePageId;
    }

    public int getSaleProductSKUId() {
        return SaleProductSKUId;
    }

    public void setSaleProductSKUId(int saleProductSKUId) {
        SaleProductSKUId = saleProductSKUId;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public Double getPrice() {
        return Price;
    }

    public void setPrice(Double price) {
        Price = price;
    }

    public String getSalePageImageUrl() {
        return SalePageImageUrl;
    }

    public void setSalePageImageUrl(String salePageImageUrl) {
        SalePageImageUrl = salePageImageUrl;
    }

    public String getSkuProperty() {
        return SkuProperty;
    }

    public void setSkuProperty(String skuProperty) {
        SkuProperty = skuProperty;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
