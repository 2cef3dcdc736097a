/*
 * Holds one group's cart lines, its temperature name as a raw string and its total payment.
 */
package com.torlanix.data.model.shoppingcart.v4;

import java.util.List;

/**
 * One group of cart lines, by temperature (Gson model).
 */
public class SalePageGroupList {
    private List<SalePageList> SalePageList;
    private String TemperatureTypeDef;
    /**
     * Boxed Double, so a group without a total keeps null instead of 0.
     */
    private Double TotalPayment;

    public List<SalePageList> getSalePageList() {
        return SalePageList;
    }

    public String getTemperatureTypeDef() {
        return TemperatureTypeDef;
    }

    public Double getTotalPayment() {
        return TotalPayment;
    }
}
