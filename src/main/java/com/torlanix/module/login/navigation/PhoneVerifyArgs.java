/*
 * Creates a RegisterFragment of type "PhoneVerify" for the given phone number, with no token.
 */
package com.torlanix.module.login.navigation;

import android.support.v4.app.Fragment;

import com.torlanix.module.login.RegisterFragment;

/** The password step of a known phone number. */
public final class PhoneVerifyArgs {
    public static Fragment create(String phone) {
        return RegisterFragment.create(phone, "PhoneVerify", "");
    }
}
