package com.torlanix.data.model.ecoupon;

/**
 * An e-coupon the cart can use, with its discount (Gson model).
 */
public class ECouponCouponDetail {
    public int Id;
    public double DiscountPrice;
    public double ECouponMaxDiscountLimit;
    public boolean IsAchieveUsingMinPrice;
}
