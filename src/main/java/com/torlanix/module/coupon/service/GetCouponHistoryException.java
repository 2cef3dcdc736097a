/*
 * Checked error for a failed history load; the text is kept both as the exception message and in
 * the public message field.
 */
package com.torlanix.module.coupon.service;

/**
 * The usage history could not be shown: EMPTY when the member has none, UNKNOWN with the message.
 */
public class GetCouponHistoryException extends Exception {
    public enum ErrorCode {EMPTY, UNKNOWN}

    public final ErrorCode errorCode;
    public final String message;

    public GetCouponHistoryException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
    }
}
