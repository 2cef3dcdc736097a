/*
 * Creates a RegisterFragment of type "ThirdPartyAuth" that carries the token with an empty
 * account.
 */
package com.torlanix.module.login.navigation;

import android.support.v4.app.Fragment;

import com.torlanix.module.login.RegisterFragment;

/** The account step that binds an authorised third-party token. */
public final class ThirdPartyAuthArgs {
    public static Fragment create(String token) {
        return RegisterFragment.create("", "ThirdPartyAuth", token);
    }
}
