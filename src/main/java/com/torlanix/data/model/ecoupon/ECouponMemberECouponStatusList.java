/*
 * Gson model of the member's holdings, with one Item in List per collected piece.
 */
package com.torlanix.data.model.ecoupon;

import java.util.List;

/**
 * The member's holdings of one e-coupon (Gson model): each collected piece (slave) with its status
 * ("Collected", "Used"), and whether the member may collect first-download coupons.
 */
public class ECouponMemberECouponStatusList {
    public List<Item> List;
    public boolean IsFirstDownloadQualified;

    /**
     * Static nested class, so Gson can build each Item without an outer instance.
     */
    public static class Item {
        public int SlaveId;
        public String StatusDef;
    }
}
