/*
 * Two constants whose names are the only data they carry.
 */
package com.torlanix.memberzone.v2.cache2;

/**
 * Where a member present comes from; the server's SourceType is compared with these names.
 */
public enum PresentSourceType {
    Coupon,
    ECoupon
}
