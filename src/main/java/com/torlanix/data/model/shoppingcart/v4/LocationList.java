/*
 * Holds one store's city, name, address and weekday and weekend opening times, all as plain
 * strings exposed through getters only; nothing is parsed or checked here.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * A pickup store (Gson model).
 */
public class LocationList {
    private String CityName;
    private String Name;
    private String Address;
    private String NormalTime;
    private String WeekendTime;

    public String getCityName() {
        return CityName;
    }

    public String getName() {
        return Name;
    }

    public String getAddress() {
        return Address;
    }

    public String getNormalTime() {
        return NormalTime;
    }

    public String getWeekendTime() {
        return WeekendTime;
    }
}
