/*
 * Checked error for a failed coupon collection, carrying the kind of failure and the server's
 * text, which is also the exception message.
 */
package com.torlanix.module.coupon.service;

/**
 * The e-coupon server refused to collect a coupon.
 */
public class CollectCouponException extends Exception {
    public enum ErrorType {FIRST_DOWNLOAD_INVALID, FIRST_DOWNLOAD_ALREADY_COLLECTED, OTHER}

    public final ErrorType errorType;
    public final String serverMessage;

    public CollectCouponException(ErrorType errorType, String serverMessage) {
        super(serverMessage);
        this.errorType = errorType;
        this.serverMessage = serverMessage;
    }
}
