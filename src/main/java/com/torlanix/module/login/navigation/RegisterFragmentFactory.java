/*
 * Creates a RegisterFragment from the given account, step type and token for a new account's
 * registration.
 */
package com.torlanix.module.login.navigation;

import android.support.v4.app.Fragment;

import com.torlanix.module.login.RegisterFragment;

/** The registration step of a new account. */
public final class RegisterFragmentFactory {
    public static Fragment create(String account, String type, boolean fromCheckout, boolean registeredElsewhere, String token) {
        return RegisterFragment.create(account, type, token);
    }
}
