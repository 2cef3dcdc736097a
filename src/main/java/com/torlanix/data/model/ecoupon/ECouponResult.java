/*
 * Generic reply wrapper; callers must give Gson the full parameterised type, for example through a
 * TypeToken, or Data comes back untyped.
 */
package com.torlanix.data.model.ecoupon;

/**
 * The e-coupon server's answer (Gson model): ReturnCode API0001 success, API0002 failure (Message,
 * ErrorType), API0003 no data.
 */
public class ECouponResult<T> {
    public String ReturnCode;
    public String Message;
    public String ErrorType;
    public T Data;
}
