/*
 * Gson model of one history entry; field names match the JSON keys.
 */
package com.torlanix.data.model.ecoupon;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * One used or expired coupon of the member (Gson model). Channel is "Online"/"Offline", Source the
 * client it was used from.
 */
public class ECouponHistoryRecord {
    public int SlaveId;
    public String Name;
    public String Channel;
    public String Source;
    public boolean IsExpired;
    /**
     * Each date is a TorlanixDate; when the JSON lacks one, Gson leaves that field null.
     */
    public TorlanixDate UsedDateTime;
    public TorlanixDate ExpiredDateTime;
}
