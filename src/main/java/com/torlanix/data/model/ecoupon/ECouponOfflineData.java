/*
 * Gson model; BarCode is a Parcelable VipMemberBarCode, and the use period is a start date plus
 * ready-made end text.
 */
package com.torlanix.data.model.ecoupon;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * A collected coupon to redeem in a store, with the member's barcode (Gson model).
 */
public class ECouponOfflineData {
    public int SlaveId;
    public String Name;
    public boolean IsUsed;
    public VipMemberBarCode BarCode;
    public String Description;
    public String Note;
    public TorlanixDate UsingStartDateTime;
    public String UsingEndText;
}
