/*
 * Describes one sale page offered in a buy-extra strip, exposed through getters only.
 */
package com.torlanix.data.model.shoppingcart.buyextra;

/**
 * A sale page of a buy-extra strip (Gson model).
 */
public class SalePage {
    /**
     * Boxed Integer, so an absent id stays null rather than 0.
     */
    private Integer Id;
    private String Title;
    private String Code;
    /**
     * Kept as the raw name string; SalePageKindDef.from can turn it into the enum, giving Normal
     * for an unknown name.
     */
    private String SalePageKindDef;
    private String PicUrl;
    private double Price;
    private double SuggestPrice;

    public Integer getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getCode() {
        return Code;
    }

    public String getSalePageKindDef() {
        return SalePageKindDef;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public double getPrice() {
        return Price;
    }

    public double getSuggestPrice() {
        return SuggestPrice;
    }
}
