/*
 * Lists the message target kinds with no lookup method, so matching and the fallback for an
 * unknown name are left to callers. Because matching is by name, renaming a constant changes which
 * incoming name it matches.
 */
package com.torlanix.data.type;

/**
 * Target type of a push or notification message (NotifyMessage.TargetType, matched by name).
 */
public enum NotifyType {
    MallSalePageCategory, SalePage, Article, Video, Album, Coupon, CouponList, ShopHome, MyCouponList, LocationList,
    Custom, MemberProfile, TradesOrderList, TradesOrderDetail, TradesOrderDetailV2, Invoice, InvoiceV2, QuestionList,
    Search, MyECoupon, ECouponList, ECoupon, HotSaleWeekly, HotSaleDaily, ArticleList, VideoList, AlbumList, Promotion,
    PromotionList, Activity, LocationRewardPoint, LinePayConfirm, LinePayCancel, NotificationCenter, ShopSalePageCategory
}
