/*
 * Wraps one delivery option, or a layout-only row, for the options list. Rows built from a
 * DeliveryTypeList copy its temperature name; rows built from a string carry only a marker name
 * such as a header or spacer, with no delivery data.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shoppingcartotheroptions;

import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;

public class DeliveryOptionItem {
    private DeliveryTypeList deliveryTypeList;
    private String temperatureType;
    private int position;

    /**
     * Reads and writes through to the wrapped model, so it only works for rows built from a
     * DeliveryTypeList.
     */
    public boolean isSelected() {
        return deliveryTypeList.getIsSelected();
    }

    public void setSelected(boolean selected) {
        deliveryTypeList.setIsSelected(selected);
    }

    public DeliveryTypeList getDeliveryTypeList() {
        return deliveryTypeList;
    }

    public DeliveryOptionItem(DeliveryTypeList deliveryTypeList) {
        this.deliveryTypeList = deliveryTypeList;
        this.temperatureType = deliveryTypeList.getTemperatureTypeDef();
    }

    public DeliveryOptionItem(String temperatureType) {
        this.temperatureType = temperatureType;
    }

    public String getTemperatureType() {
        return temperatureType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
