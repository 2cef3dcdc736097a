/*
 * Describes one delivery-type row of a cart list. It holds the delivery type, its total fee, the
 * sale-page groups it covers and a count, and reads the temperature and shipping-profile types
 * straight from the delivery type.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.shoppingcart.CartItem2;

import java.util.List;

public class DeliveryItem implements CartItem2 {

    private int viewType;
    private DeliveryTypeList deliveryType;
    private double amount;
    private List<SalePageGroupList> groups;
    private int count;

    public DeliveryItem(DeliveryTypeList deliveryType, double totalFee, List<SalePageGroupList> groups, int size) {
        this.deliveryType = deliveryType;
        // Every delivery row reports the fixed view type 10010.
        this.viewType = 10010;
        this.amount = totalFee;
        this.groups = groups;
        // The size passed in is returned unchanged by getSize; nothing here checks it against the
        // groups list.
        this.count = size;
    }

    public double getAmount() {
        return amount;
    }

    public String getTemperatureType() {
        return this.deliveryType.getTemperatureTypeDef();
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    @Override
    public int getSize() {
        return this.count;
    }

    public String getShippingProfileType() {
        return this.deliveryType.getShippingProfileTypeDef();
    }

    public List<SalePageGroupList> getGroups() {
        return groups;
    }
}
