/*
 * Checked error for a failed detail load, carrying an error code and the server message as its
 * message.
 */
package com.torlanix.module.coupon.service;

/**
 * A coupon's detail could not be loaded: EMPTY when the server has no such coupon.
 */
public class GetCouponDetailException extends Exception {
    public enum ErrorCode {EMPTY, UNKNOWN}

    public final ErrorCode errorCode;

    public GetCouponDetailException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
