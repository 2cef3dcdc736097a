/*
 * Holds one shipping group: its profile type name, its delivery options, total fee and recommend
 * flag. Unlike most cart models here it has setters, so code can rebuild or adjust a group after
 * parsing.
 */
package com.torlanix.data.model.shoppingcart.v4;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A shipping type group of the cart; its profile type def is a ShippingType name (Gson model).
 */
public class DisplayShippingTypeList {
    private String ShippingProfileTypeDef;
    /**
     * The JSON key is the singular DeliveryTypeList; this annotation links it to the plural field,
     * so the field can be renamed while the annotation stays.
     */
    @SerializedName("DeliveryTypeList")
    private List<DeliveryTypeList> DeliveryTypeLists;
    private double TotalFee;
    /**
     * Set through setIsRecommand, but this class has no getter for it.
     */
    private boolean IsRecommand;

    public String getShippingProfileTypeDef() {
        return ShippingProfileTypeDef;
    }

    public void setShippingProfileTypeDef(String shippingProfileTypeDef) {
        ShippingProfileTypeDef = shippingProfileTypeDef;
    }

    public List<DeliveryTypeList> getDeliveryTypeLists() {
        return DeliveryTypeLists;
    }

    public void setDeliveryTypeLists(List<DeliveryTypeList> deliveryTypeLists) {
        DeliveryTypeLists = deliveryTypeLists;
    }

    public double getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(double totalFee) {
        TotalFee = totalFee;
    }

    public void setIsRecommand(boolean isRecommand) {
        IsRecommand = isRecommand;
    }
}
