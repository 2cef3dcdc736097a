/*
 * Wraps one LocationList as a list Model; getValue returns that same LocationList, which
 * StoreInfoViewHolder casts back when binding.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.model;

import com.torlanix.data.model.shoppingcart.v4.LocationList;

public class StoreItem implements Model {

    private LocationList location;

    @Override
    public Object getValue() {
        return this.getLocation();
    }

    public StoreItem(LocationList location) {
        this.location = location;
    }

    public LocationList getLocation() {
        return this.location;
    }
}
