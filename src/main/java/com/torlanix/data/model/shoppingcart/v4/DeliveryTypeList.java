/*
 * Describes one delivery option: its id, selection state, temperature, shipping profile and fee
 * type names, free-fee state, threshold price, fee and display name. The type names stay raw
 * strings; TemperatureTypeDef.from can turn the temperature into an enum, with Unknown for an
 * unmatched name. Only the selection state can be changed, through setIsSelected.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * One delivery option of a shipping type group (Gson model).
 */
public class DeliveryTypeList {
    private Integer Id;
    private boolean IsSelected;
    private String TemperatureTypeDef;
    private String ShippingProfileTypeDef;
    private String FeeTypeDef;
    private boolean IsReachFreeFee;
    private double OverPrice;
    private double Fee;
    private String TypeName;

    public Integer getId() {
        return Id;
    }

    public boolean getIsSelected() {
        return IsSelected;
    }

    public String getTemperatureTypeDef() {
        return TemperatureTypeDef;
    }

    public String getShippingProfileTypeDef() {
        return ShippingProfileTypeDef;
    }

    public String getFeeTypeDef() {
        return FeeTypeDef;
    }

    public boolean getIsReachFreeFee() {
        return IsReachFreeFee;
    }

    public double getOverPrice() {
        return OverPrice;
    }

    public double getFee() {
        return Fee;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setIsSelected(boolean isSelected) {
        IsSelected = isSelected;
    }
}
