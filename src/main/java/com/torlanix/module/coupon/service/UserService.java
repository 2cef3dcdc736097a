/*
 * Member service for the coupon screens; its constructor takes a context and keeps nothing.
 */
package com.torlanix.module.coupon.service;

import android.content.Context;

/**
 * The member of this device as the coupon screens see it (they ask it nothing yet).
 */
public class UserService {

    public UserService(Context context) {
    }
}
