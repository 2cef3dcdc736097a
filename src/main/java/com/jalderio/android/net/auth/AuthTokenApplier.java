/*
 * Feeds BearerAuth from a TokenProvider: every apply call asks the provider again for its token
 * and sets it, keeping no copy.
 */
package com.jalderio.android.net.auth;

import com.jalderio.android.net.BearerAuth;

public class AuthTokenApplier implements BearerTokenSource {
    private TokenProvider tokenProvider;

    public AuthTokenApplier(TokenProvider provider) {
        this.tokenProvider = provider;
    }

    @Override
    public void apply(BearerAuth auth) {
        String token = tokenProvider.getToken();
        auth.setToken(token);
    }
}
