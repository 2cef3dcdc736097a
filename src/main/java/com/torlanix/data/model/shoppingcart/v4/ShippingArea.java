/*
 * Holds an area's id, name and country name; the id is a boxed Long, so it stays null when absent.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * An overseas shipping area (Gson model).
 */
public class ShippingArea {
    private Long Id;
    private String Name;
    private String CountryName;

    public Long getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getCountryName() {
        return CountryName;
    }
}
