/*
 * Wraps a return code and a Data object that holds the store list.
 */
package com.torlanix.data.model.shoppingcart.v4;

import java.util.List;

/**
 * A page of pickup stores (Gson model).
 */
public class LocationListForPickup {
    private String ReturnCode;
    private LocationListForPickUpData Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public LocationListForPickUpData getData() {
        return Data;
    }

    /**
     * Returns the same Data object as getData; the two getters are interchangeable.
     */
    public LocationListForPickUpData getLocationListForPickUpData() {
        return Data;
    }

    /**
     * Only holds the list; a null list is passed on as is.
     */
    public static class LocationListForPickUpData {
        private List<LocationList> LocationLists;

        public List<LocationList> getLocationLists() {
            return LocationLists;
        }
    }
}
