/*
 * Declares one callback, apply, through which an implementation configures a given BearerAuth.
 */
package com.jalderio.android.net.auth;

import com.jalderio.android.net.BearerAuth;

public interface BearerTokenSource {
    void apply(BearerAuth auth);
}
