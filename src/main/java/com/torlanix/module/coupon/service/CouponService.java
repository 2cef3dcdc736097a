package com.torlanix.module.coupon.service;

/**
 * The coupon list's storage handle (the list screen keeps it; it holds nothing yet).
 */
public class CouponService {
}
