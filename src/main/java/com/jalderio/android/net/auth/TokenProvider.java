/*
 * Declares one method that returns a token string, however the implementation obtains it.
 */
package com.jalderio.android.net.auth;

public interface TokenProvider {
    String getToken();
}
