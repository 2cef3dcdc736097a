/*
 * Creates a RegisterFragment for the given step type, with an empty account and token.
 */
package com.torlanix.module.login.navigation;

import android.support.v4.app.Fragment;

import com.torlanix.module.login.RegisterFragment;

/** A login step by its type name ("Register", "CellPhoneVerify"). */
public final class LoginFragmentFactory {
    public static Fragment create(String type) {
        return RegisterFragment.create("", type, "");
    }
}
