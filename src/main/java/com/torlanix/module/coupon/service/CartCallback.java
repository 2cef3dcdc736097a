/*
 * Callback with no arguments, run when a cart fetch finishes.
 */
package com.torlanix.module.coupon.service;

/**
 * Called when the cart has been fetched again.
 */
public interface CartCallback {
    void onCompleted();
}
