/*
 * Gson model of one e-coupon; fields are public and take their names from the JSON keys, so a
 * rename loses the value.
 */
package com.torlanix.data.model.ecoupon;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * An e-coupon as the e-coupon server sends it (Gson model). StartDateTime/EndDateTime bound the
 * collecting, UsingStartDateTime/UsingEndDateTime the use. In lists, MemberStatus carries the
 * member's holdings of it.
 */
public class ECouponDetail {
    public int Id;
    public String Name;
    public String TypeDef;
    public double DiscountPrice;
    public double UsingMinPrice;
    public String Description;
    public int RemainingQty;
    public boolean IsOnline;
    public boolean IsOffline;
    public boolean IsFirstDownload;
    public TorlanixDate StartDateTime;
    public TorlanixDate EndDateTime;
    public TorlanixDate UsingStartDateTime;
    public TorlanixDate UsingEndDateTime;
    /**
     * Null when the reply carries no MemberStatus, since Gson leaves missing object fields null.
     */
    public ECouponMemberECouponStatusList MemberStatus;
}
