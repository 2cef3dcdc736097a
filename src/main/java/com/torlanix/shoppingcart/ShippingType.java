/*
 * Maps shipping method names to localized display labels and turns incoming strings into
 * constants, with Unknown for anything unrecognized.
 */
package com.torlanix.shoppingcart;

import com.torlanix.AppResources.AppStringRes;
import com.torlanix.TorlaNixApp;

public enum ShippingType {
    /**
     * Each label is read from the app string resources when the enum class is first initialized,
     * so the labels are fixed from then on.
     */
    Family(TorlaNixApp.getAppContext().getString(AppStringRes.shoppingcart_shipping_family)),
    SevenEleven(TorlaNixApp.getAppContext().getString(AppStringRes.shoppingcart_shipping_seven)),
    Home(TorlaNixApp.getAppContext().getString(AppStringRes.shoppingcart_shipping_home)),
    LocationPickup(TorlaNixApp.getAppContext().getString(AppStringRes.shoppingcart_shipping_location_pickup)),
    FamilyPickup(TorlaNixApp.getAppContext().getString(AppStringRes.shoppingcart_shipping_family_pickup)),
    SevenElevenPickup(TorlaNixApp.getAppContext().getString(AppStringRes.shoppingcart_shipping_seven_pickup)),
    CashOnDelivery(TorlaNixApp.getAppContext().getString(AppStringRes.shoppingcart_shipping_cash_on_delivery)),
    Oversea(TorlaNixApp.getAppContext().getString(AppStringRes.shoppingcart_shipping_oversea)),
    /**
     * Unknown has an empty label and is the fallback result of fromString.
     */
    Unknown("");

    String name;
    ShippingType(String name) {
        this.name = name;
    }
    public String getDisplayName() {
        return this.name;
    }

    /**
     * Matches the exact constant name, case included, so "Home" gives Home while "home", an empty
     * string or null give Unknown; the result is never null.
     */
    static public ShippingType fromString(String s) {
        ShippingType t = null;
        if(s!=null) {
            try {
                t = ShippingType.valueOf(s);
            }
            catch(IllegalArgumentException e) {
                t = Unknown;
            }
        }
        else{
            t = Unknown;
        }
        return t;
    }

}
