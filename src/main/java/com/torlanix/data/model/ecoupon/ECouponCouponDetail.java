/*
 * Gson model filled from the cart's coupon list; all fields are public and named after their JSON
 * keys.
 */
package com.torlanix.data.model.ecoupon;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * A collected e-coupon of the member as the cart lists it (Gson model): Id is the coupon piece
 * (slave) id, ECouponId the coupon; IsAchieveUsingMinPrice tells whether the cart reaches
 * UsingMinPrice, IsOnline whether it can be used online at all.
 */
public class ECouponCouponDetail {
    public int Id;
    public int ECouponId;
    public String Name;
    public double DiscountPrice;
    public double UsingMinPrice;
    /**
     * Cap on the discount as the server sends it; this class applies no limit itself.
     */
    public double ECouponMaxDiscountLimit;
    public boolean IsAchieveUsingMinPrice;
    public boolean IsOnline;
    public boolean IsOffline;
    /**
     * End of the use period, as a TorlanixDate carrying text, timezone and epoch milliseconds.
     */
    public TorlanixDate UsingEndDateTime;
}
