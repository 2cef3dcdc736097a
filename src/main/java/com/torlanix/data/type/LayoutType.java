/*
 * Seventeen layout target kinds with no lookup method; a name outside this set has no constant
 * here.
 */
package com.torlanix.data.type;

/**
 * Target type of a home layout entry (LayoutTargetInfo.TargetType, matched by name).
 */
public enum LayoutType {
    Shop, Article, ECouponList, ECoupon, Coupon, Custom, LocationList, Search, SalePage, SalePageCategory,
    ShopSalePageCategory, Video, Album, Promotion, PromotionList, Activity, HotSaleWeekly
}
